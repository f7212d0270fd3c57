package app.base.data

enum class LoadState {
    LOADING, // 加载中
    SUCCESS, // 加载成功
    ERROR,   // 加载失败
    EXCEPTION// 异常
}
