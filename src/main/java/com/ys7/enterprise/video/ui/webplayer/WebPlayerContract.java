/*
 * Declares the contract between a player screen and its presenter. The Presenter holds playback,
 * recording, voice talk, sound, PTZ, video quality, zoom and capture operations, plus queries for
 * their state. The View exposes setters and show/hide calls that reflect that state, along with
 * error and message displays. The View also supplies its Activity and SurfaceView, and the
 * Presenter takes a SurfaceView, Uri, device serial and camera number as inputs, so the two sides
 * are wired by passing these objects across.
 */
package com.ys7.enterprise.video.ui.webplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.view.SurfaceView;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.ys7.enterprise.core.ui.YsBasePresenter;
import com.ys7.enterprise.core.ui.YsBaseView;
import com.ys7.enterprise.video.ui.player.PlayerDataHolder;
import com.ys7.enterprise.video.ui.player.tool.EZPlayerStatus;

import java.util.List;

public interface WebPlayerContract {
    /**
     * Typed with Presenter through YsBaseView, so an implementing screen is bound to this
     * contract's presenter rather than to any YsBasePresenter.
     */
    interface View extends YsBaseView<WebPlayerContract.Presenter> {
        void showProgress();
        void hideProgress();

        void setPlayState(boolean isPlaying);
        void setRecordState(boolean isRecording);
        void setTalkState(boolean isTalking);

        void setVoiceEnabled(boolean enabled);
        void setRecordIconVisible(boolean visible);
        void setSoundIconVisible(boolean visible);
        void setCaptureEnabled(boolean enabled);
        void setDownloadEnabled(boolean enabled);

        void showEmptyState();
        void hideEmptyState();
        void showRetry();
        void hideRetry();
        void showNoNetwork();
        void hideNoNetwork();
        void showBusy();
        void hideBusy();
        void showLoading();
        void hideLoading();
        void showPlaybackError();
        void showPlaybackEnded();
        void showMessage(String message);
        void showTitleAndMessage(String title, String message);

        void setControlsVisible(boolean visible);
        void hideControls();
        void setPtzVisible(boolean visible);
        /**
         * There are two PTZ entry points on the View: this one takes a command with an explicit
         * action, and the overload below takes the command alone.
         */
        void onPtzAction(EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action);
        void onPtzCommand(EZConstants.EZPTZCommand command);

        Activity getActivity();

        void setLoadingVisible(boolean visible);
        void setProgressVisible(boolean visible);

        void showCapturedBitmap(Bitmap finalBitmap, boolean profile);

        void hideSoundIcon();
        void showTalkIcon();
        void showSoundIcon();

        /**
         * Errors and warnings both arrive as the player library's ErrorInfo, and the View decides
         * how each one is presented.
         */
        void showError(ErrorInfo errorInfo);

        void showWarning(ErrorInfo errorInfo);

        void loadUrl(String url);
        void onProgress(int percentage);
        void setStatusText(String text);
        void setErrorText(String text);

        SurfaceView getSurfaceView();

        void showToast(String message);


        void setTitle(String title);

        void setTitleVisible(boolean visible);

        void hideTitle();

        void setSoundState(boolean soundOn);

        void setMenuVisible(boolean visible);
    }

    /**
     * Commands that change player state sit next to boolean queries for that state, such as
     * isPlaying, isRecording and isSoundOn, which a View can read back after issuing a command.
     */
    interface Presenter extends YsBasePresenter {
        void setCameraInfo(String deviceSerial, int targetCameraNo);
        void release();

        void setMuted(boolean muted);

        void setSoundEnabled(boolean enabled);

        boolean isSupportedLevel(int level);

        void setRecording(boolean recording);
        void stopRecording();

        void refreshVideoQuality();

        List<EZVideoQualityInfo> getVideoQualityList();

        EZConstants.EZVideoLevel getVideoLevel();

        void stopPlayback();
        void seekTo(int time);
        void capturePicture();

        void onStart();
        void onStop();

        boolean isPlaying();
        boolean isRecording();
        boolean isLoading();
        boolean isPtzSupported();
        EZPlayerStatus getPlayerStatus();
        void startPlayback();
        void pausePlayback();
        void resumePlayback();
        /**
         * Voice talk start and stop return booleans, unlike the other playback commands here,
         * which return nothing.
         */
        boolean startVoiceTalk();
        boolean stopVoiceTalk();
        boolean isSoundOn();
        boolean isMuted();
        boolean isAudioEnabled();
        PlayerDataHolder getPlayerDataHolder();
        void setUri(Uri playUri);

        void setSurfaceView(SurfaceView surfaceView);

        int getWindowIndex();

        /**
         * Returns the Bitmap directly to the caller; showCapturedBitmap on the View is the
         * separate hook for displaying a capture.
         */
        Bitmap captureBitmap(boolean deleteCover, boolean isSave);

        /**
         * Zoom is described by a float scale and two RectF regions passed together in one call.
         */
        void setZoomRegion(float regionScale, RectF wndRect, RectF cntRect);

        void controlPtz(EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action);

        void setVideoQuality(EZVideoQualityInfo videoQualityInfo);

        /**
         * The serial can be set on its own here, or together with a camera number through
         * setCameraInfo.
         */
        void setDeviceSerial(String deviceSerial);

        String getDeviceSerial();
    }
}
