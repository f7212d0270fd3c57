package app.base.data

/**
 * One state of a value that is being loaded: still loading, or loaded, with the data known so far.
 */
data class DataResource<out T>(val status: Status, val data: T?) {

    enum class Status { LOADING, SUCCESS }

    companion object {
        fun <T> loading(data: T?): DataResource<T> = DataResource(Status.LOADING, data)

        fun <T> success(data: T?): DataResource<T> = DataResource(Status.SUCCESS, data)
    }
}
