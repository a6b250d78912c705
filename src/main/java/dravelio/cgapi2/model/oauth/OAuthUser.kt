/*
 * Describes a signed-in OAuth user with its consumer, features and token pair, parsed by Gson and
 * passed as a Parcelable. The user's parcel embeds the consumer and each feature by calling their
 * own writers and creators. All three layouts must therefore stay in step with the reader below.
 */
package dravelio.cgapi2.model.oauth

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import dravelio.cgapi2.model.vpn.VPNFeature

class OAuthUser(
        @SerializedName("id") val id: Long,
        @SerializedName("uid") val uid: String,
        @SerializedName("name") val name: String,
        @SerializedName("oauthConsumers") val oauthConsumers: OAuthConsumer,
        @SerializedName("features") val features: List<VPNFeature>,
        @SerializedName("token") val token: String,
        @SerializedName("tokenSecret") val tokenSecret: String,
        @SerializedName("createdAt") val createdAt: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(uid)
        parcel.writeString(name)
        // The consumer is written inline with no class name before it. The reader therefore calls
        // OAuthConsumer.CREATOR directly at this same position.
        oauthConsumers.writeToParcel(parcel, 0x0)
        // The count prefix tells the reader how many feature blocks follow. For two features it
        // writes 2, then both blocks.
        parcel.writeInt(features.size)
        features.forEach {
            it.writeToParcel(parcel, 0x0)
        }
        parcel.writeString(token)
        parcel.writeString(tokenSecret)
        parcel.writeString(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OAuthUser> {
            override fun createFromParcel(source: Parcel): OAuthUser {
                return OAuthUser(
                        source.readLong(),
                        source.readString()!!,
                        source.readString()!!,
                        OAuthConsumer.CREATOR.createFromParcel(source),
                        mutableListOf<VPNFeature>().apply {
                            // Reads the count written before the features; a zero count yields an
                            // empty list.
                            val size = source.readInt()
                            repeat(size) {
                                add(VPNFeature.CREATOR.createFromParcel(source))
                            }
                        },
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!)
            }

            override fun newArray(size: Int): Array<OAuthUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
