package de.quavera.dravelio.control.connectioncheck

data class MtuTestResult(val resultCode: Int, val localToRemote: Int, val remoteToLocal: Int) {
    fun recommendedTunMtuValue(): Int{
        // Uses the smaller of the two directions, e.g. 1400 and 1500 give 1400, recommending 1336.
        val publicMtu = if (localToRemote < remoteToLocal) localToRemote else remoteToLocal
        return publicMtu - 64
    }
}
