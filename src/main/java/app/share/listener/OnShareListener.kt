package app.share.listener

import app.share.error.ShareError
import com.tencent.start.common.share.model.ShareEntity

/**
 * The course of one share: started, then exactly one of success, error or cancel.
 */
interface OnShareListener {
    fun onStart(type: Int, entity: ShareEntity)
    fun onSuccess()
    fun onError(error: ShareError)
    fun onCancel()
}

/**
 * An OnShareListener set up block by block: `onSuccess { ... }`; a step without a block does
 * nothing.
 */
class ShareListener : OnShareListener {
    private var start: ((Int, ShareEntity) -> Unit)? = null
    private var success: (() -> Unit)? = null
    private var error: ((ShareError) -> Unit)? = null
    private var cancel: (() -> Unit)? = null

    fun onStart(block: (Int, ShareEntity) -> Unit) { start = block }
    fun onSuccess(block: () -> Unit) { success = block }
    fun onError(block: (ShareError) -> Unit) { error = block }
    fun onCancel(block: () -> Unit) { cancel = block }

    override fun onStart(type: Int, entity: ShareEntity) { start?.invoke(type, entity) }
    override fun onSuccess() { success?.invoke() }
    override fun onError(error: ShareError) { this.error?.invoke(error) }
    override fun onCancel() { cancel?.invoke() }
}
