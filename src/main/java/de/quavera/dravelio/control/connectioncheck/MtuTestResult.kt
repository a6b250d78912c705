package de.quavera.dravelio.control.connectioncheck

data class MtuTestResult(val resultCode: Int, val localToRemote: Int, val remoteToLocal: Int) {
    /**
     * Code 1: the measured path takes less than the tun MTU in force, so small packages help.
     */
    val recommendSmallPackages: Boolean
        get() = resultCode == 1

    /**
     * Code 0: the measured path takes the tun MTU in force, so small packages are not needed.
     */
    val recommendLargePackages: Boolean
        get() = resultCode == 0

    fun recommendedTunMtuValue(): Int{
        // Uses the smaller of the two directions, e.g. 1400 and 1500 give 1400, recommending 1336.
        val publicMtu = if (localToRemote < remoteToLocal) localToRemote else remoteToLocal
        return publicMtu - 64
    }
}
