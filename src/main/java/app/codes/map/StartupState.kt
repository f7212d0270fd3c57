package app.codes.map

// 启动流程的状态阶段
enum class StartupState {
    /**
     * Constants are listed in startup order, so reordering them changes each ordinal.
     */
    STATE_START,        //开始时状态
    STATE_SETTING_FINISH,      //setting流程结束的标记
    STATE_PERMISSION_FINISH,   //权限检查完毕的标记
    STATE_UPDATE_FINISH,       //检查应用更新完毕的标记
    STATE_OUTTEST_FINISH,      //外测检查完毕的标记
    STATE_SDKINIT_FINISH,      //SDK初始化完成的标记
    STATE_AUTH_FINISH,         //鉴权完成的标记
    STATE_FINISHED      //启动流程完成的标记
}
