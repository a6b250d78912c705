package com.dravelio.netutils.model

import android.os.Parcelable
import java.net.InetAddress

/**
 * An IPv4 or IPv6 address.
 */
sealed class IP : Parcelable {

    abstract fun toInetAddress(): InetAddress

    /**
     * Neither subtype writes special objects to the parcel, so this is 0.
     */
    override fun describeContents() = 0
}
