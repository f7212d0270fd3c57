/*
 * Carries the values needed to start a game session. User, game, launch parameter, command line
 * and token are required by the Builder constructor, while zone, instance id, schedule result and
 * two takeover flags are optional. build copies the builder fields into a new instance. Every
 * field is final except gameInstanceId and gameScheduleResult, which stay writable after
 * construction.
 */
package com.tencent.start.sdk.listener;

public class CGStartGameParam {

    public final String userId;
    public final String gameId;
    public final String zoneId;
    public final String launchParam;
    public final String gameCmdLine;
    public final String token;
    public final boolean isCallerTakeOverQueue;//是否sdk调用者接管排队流程
    public final boolean isCallerTakeOverMachineLaunch;//是否sdk调用者接管拉机流程
    /**
     * Unlike the other fields these two are not final, so code holding the instance can replace
     * them after build; they start as empty strings unless set on the builder.
     */
    public String gameInstanceId = "";
    public String gameScheduleResult = "";

    public String getUserId() {
        return userId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getLaunchParam() {
        return launchParam;
    }

    public String getGameCmdLine() {
        return gameCmdLine;
    }

    public String getToken() {
        return token;
    }

    public String getGameInstanceId() {
        return gameInstanceId;
    }

    public String getGameScheduleResult() {
        return gameScheduleResult;
    }

    public String getZoneId() {
        return zoneId;
    }

    public boolean isCallerTakeOverQueue() {
        return isCallerTakeOverQueue;
    }

    public boolean isCallerTakeOverMachineLaunch() {
        return isCallerTakeOverMachineLaunch;
    }

    /**
     * Private, so instances come only from Builder.build; the one-time copy means later builder
     * changes do not affect an instance already built.
     */
    private CGStartGameParam(Builder builder) {
        this.userId = builder.userId;
        this.gameId = builder.gameId;
        this.launchParam = builder.launchParam;
        this.gameCmdLine = builder.gameCmdLine;
        this.zoneId = builder.zoneId;
        this.token = builder.token;
        this.gameInstanceId = builder.gameInstanceId;
        this.gameScheduleResult = builder.gameScheduleResult;
        this.isCallerTakeOverQueue = builder.isCallerTakeOverQueue;
        this.isCallerTakeOverMachineLaunch = builder.isCallerTakeOverMachineLaunch;
    }

    public static class Builder {
        //用户ID，全局统一
        public String userId;
        //游戏ID,云游戏内部游戏标识
        public String gameId;
        public String launchParam;
        //游戏命令行
        public String gameCmdLine;
        //token (游戏是否有效,作用同token)
        public String token;
        //区域ID
        public String zoneId = "";
        //gameInstance Id
        public String gameInstanceId = "";
        //gameSchedule Result
        public String gameScheduleResult = "";
        //事先通过query接口，自己完成排队的
        public boolean isCallerTakeOverQueue = false;
        //事先通过query完所有排队流程，自己接来拉机的
        public boolean isCallerTakeOverMachineLaunch = false;

        /**
         * Required values are stored as given with no null check, and the builder fields stay
         * public and mutable, so they can also be assigned directly before build.
         */
        public Builder(final String userId, final String gameId, final String launchParam,
                       final String gameCmdLine, final String token) {
            this.userId = userId;
            this.gameId = gameId;
            this.launchParam = launchParam;
            this.gameCmdLine = gameCmdLine;
            this.token = token;
        }

        public Builder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setGameInstanceId(String gameInstanceId) {
            this.gameInstanceId = gameInstanceId;
            return this;
        }

        public Builder setGameScheduleResult(String gameScheduleResult) {
            this.gameScheduleResult = gameScheduleResult;
            return this;
        }

        /**
         * Both flags default to false, which means the caller has not taken over queueing or
         * machine launch unless it sets them.
         */
        public Builder setCallerTakeOverQueue(boolean callerTakeOverQueue) {
            isCallerTakeOverQueue = callerTakeOverQueue;
            return this;
        }

        public Builder setCallerTakeOverMachineLaunch(boolean callerTakeOverMachineLaunch) {
            isCallerTakeOverMachineLaunch = callerTakeOverMachineLaunch;
            return this;
        }

        /**
         * Each call returns a new instance that holds the current builder values, so one builder
         * can produce several parameter objects.
         */
        public CGStartGameParam build() {
            return new CGStartGameParam(this);
        }
    }

}
