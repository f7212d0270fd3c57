package com.tencent.start.xpush

import app.push.event.SnapshotSource

/**
 * The push component of the app's component route map, found there under "push". Set up when the
 * application attaches: XG push is kept from starting by itself, so it starts only through
 * StartPushManager.register.
 */
class ComponentPush : SnapshotSource {
    override fun init() = StartPushManager.closeAutoInit()

    override val snapshot: String
        get() = "push"
}
