package app.share.error

/**
 * Why a share failed: 101 no platform for the type, 102 the app is not installed, 106/107 no
 * storage read/write permission, 109 the platform refused or failed it.
 */
class ShareError(private val errorCode: Int, private val errorMessage: String) {
    fun getErrorCode(): Int = errorCode

    fun getErrorMessage(): String = errorMessage

    override fun toString(): String = "ShareError($errorCode, $errorMessage)"
}
