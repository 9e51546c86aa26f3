/*
 * Groups the callbacks a player uses to report live view, playback and voice-talk results. Live
 * view and voice talk are interfaces, so implementers must supply every method. Playback is a
 * class with empty bodies, so callers override only the events they need. Failures carry an error
 * code plus module code, description and solution text.
 */
package com.hikvision.cloud.sdk.core;

public class CloudOpenSDKListener {


    public interface OnRealPlayListener {
        void onRealPlaySuccess();

        void onRealPlayFailed(int errorCode, String moduleCode, String description, String solution);

        void onStopRealPlaySuccess();

        void onVideoSizeChanged(int width, int height);
    }

    private interface BackPlayCallback {
        void onBackPlaySuccess();

        void onBackPlayFailed(int errorCode, String moduleCode, String description, String solution);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Adds onStopBackPlaySuccess and onBackPlayFinish beyond the private BackPlayCallback
     * contract. The player holds and calls listeners by this class type.
     */
    public static class OnBackPlayListener implements BackPlayCallback{


        /**
         * 回放开始播放 ( 流头开始 )
         */
        public void onBackPlaySuccess() {

        }

        /**
         * 回放失败
         * @param errorCode  错误码
         * @param moduleCode 错误信息扩展说明
         * @param description 错误描述
         * @param solution  错误解决方案
         */
        public void onBackPlayFailed(int errorCode,String moduleCode,String description,String solution) {

        }


        /**
         * 回放停止成功
         */
        public void onStopBackPlaySuccess() {

        }

        /**
         * 回放播放完成(回放播放至流尾)
         */
        public void onBackPlayFinish() {

        }

        public void onVideoSizeChanged(int width, int height) {

        }
    }

    public interface OnVoiceTalkListener {

        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode,String moduleCode,String description,String solution);

    }
}
