/*
 * Holds a device's serial, verify code, model and category, plus the probe's support-ext JSON text
 * and a list of remote config steps, and turns them into capability flags, texts and images for
 * the config screens. loadProbeInfo fills the JSON text, and each getSupport* call parses it again
 * through optJsonInt. findStep looks up a step by its sn, and getFileUrl, getDesc, bindText,
 * loadIcon and pickDisplayValue build on it, each falling back to a caller-given default. The
 * object crosses component boundaries as a Parcelable, so its write and read orders must stay
 * aligned.
 */
package com.ys7.enterprise.linking.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.app.DeviceSimple;
import com.ys7.enterprise.http.response.opensdk.OpenSdkProbDeviceInfoResponse;
import com.ys7.enterprise.http.response.opensdk.StepBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Device AP config bundle holding probe info, remote steps, and display helpers.
 */
public class DeviceConfigInfo implements Parcelable {

    /**
     * Raw JSON text from the probe response, kept unparsed; it is set to null when the probe gives
     * no data, so every flag getter then yields 0.
     */
    private String supportExt;
    private String deviceSerial;
    private String deviceVerifyCode;
    private String deviceModel;
    private String deviceCategory;

    /**
     * May be null until setSteps is called; lookups then find nothing and callers use their
     * defaults.
     */
    private List<StepBean> steps;

    /**
     * A model already set, for example through setDeviceInfo, is kept; the probe's model only
     * fills an empty one. A null response, result or data clears supportExt rather than keeping an
     * older value.
     */
    public void loadProbeInfo(OpenSdkProbDeviceInfoResponse response) {
        if (response != null && response.result != null && response.result.data != null) {
            supportExt = response.result.data.supportExt;
            if (TextUtils.isEmpty(deviceModel)
                    && !TextUtils.isEmpty(response.result.data.model)) {
                deviceModel = response.result.data.model;
            }
        } else {
            supportExt = null;
        }
    }

    public DeviceSimple toDeviceSimple() {
        DeviceSimple deviceSimple = new DeviceSimple();
        deviceSimple.setDeviceSerial(deviceSerial);
        deviceSimple.setDeviceType(deviceModel);
        deviceSimple.setDeviceVerifyCode(deviceVerifyCode);
        return deviceSimple;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceVerifyCode(String deviceVerifyCode) {
        this.deviceVerifyCode = deviceVerifyCode;
    }

    public int getSupportApAllSeries() {
        return optJsonInt("support_ap_allseries");
    }

    public int getSupportApMode() {
        return optJsonInt("support_ap_mode");
    }

    public int getSupportSmartChildDev() {
        return optJsonInt("support_smart_child_dev");
    }

    public int getSupportNewSoundWave() {
        return optJsonInt("support_new_sound_wave");
    }

    public int getSupportWifi() {
        return optJsonInt("support_wifi");
    }

    public boolean hasExtInfo() {
        return !TextUtils.isEmpty(supportExt);
    }

    /**
     * Parses on every call. Missing or non-integer keys give 0 through optInt, and text that fails
     * to parse is caught and also gives 0. For example, {"support_ap_mode":2} gives 2 for that key
     * and 0 for "support_wifi".
     */
    private int optJsonInt(String key) {
        try {
            JSONObject jsonObject = new JSONObject(supportExt);
            return jsonObject.optInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Get configuration file URL.
     */
    public String getFileUrl(String sn) {
        // Gives an empty string rather than null for a null sn or an unknown step, but a matched
        // step's own fileUrl is returned as is.
        if (sn == null) {
            return "";
        }
        StepBean stepBean = findStep(sn);

        return stepBean != null ? stepBean.fileUrl : "";
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceVerifyCode() {
        return deviceVerifyCode;
    }

    public String getDesc(String stepSn) {
        StepBean stepBean = findStep(stepSn);

        return stepBean == null ? "" : stepBean.desc;
    }

    public void setSteps(List<StepBean> steps) {
        this.steps = steps;
    }

    public void setDeviceInfo(String deviceSerial, String deviceVerifyCode, String deviceModel, String deviceCategory) {
        this.deviceSerial = deviceSerial;
        this.deviceVerifyCode = deviceVerifyCode;
        this.deviceModel = deviceModel;
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    /**
     * Compares with TextUtils.equals and returns the first match, so a duplicate sn later in the
     * list is never reached.
     */
    public StepBean findStep(String sn) {
        if (sn == null) {
            return null;
        }

        if (steps != null) {
            for (StepBean step : steps) {
                if (TextUtils.equals(sn, step.sn)) {
                    return step;
                }
            }
        }
        return null;
    }

    public void bindText(TextView textView, String configStep, String defaultText) {
        StepBean stepBean = findStep(configStep);

        // A step marked hidden == 1 is made INVISIBLE, not GONE, so the view keeps its layout
        // space.
        if (stepBean != null && stepBean.hidden == 1) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            String text = stepBean != null ? stepBean.desc : null;
            // Covers both a missing step and a step with a null or empty desc.
            textView.setText(TextUtils.isEmpty(text) ? defaultText : text);
        }
    }

    public void loadIcon(ImageView imageView, String configStep, int defaultIconId, Context context) {
        StepBean stepBean = findStep(configStep);

        if (stepBean != null && stepBean.hidden == 1) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            String fileUrl = getFileUrl(configStep);
            // With no file URL, the bundled default resource is shown directly.
            if (TextUtils.isEmpty(fileUrl)) {
                Glide.with(context).load(defaultIconId).into(imageView);
            } else {
                // The suffix test is case-sensitive, so a URL ending in "GIF" loads as a plain
                // drawable. The default icon serves as both placeholder and error image.
                if (fileUrl.endsWith("gif")) {
                    Glide.with(context).asGif().load(fileUrl).apply(RequestOptions.placeholderOf(defaultIconId).error(defaultIconId)).into(imageView);
                } else {
                    Glide.with(context).asDrawable().load(fileUrl).apply(RequestOptions.placeholderOf(defaultIconId).error(defaultIconId)).into(imageView);
                }
            }
        }
    }

    /**
     * Returns either the step sn, meaning remote content should be shown, or defaultText. For
     * example, with support_ap_mode 2, "T1" with a desc gives "T1". A step with no file gives
     * defaultText when support_ap_allseries is 1 and the sn otherwise. Any other mode gives
     * defaultText.
     */
    public String pickDisplayValue(String configStep, String defaultText) {
        if (TextUtils.isEmpty(configStep)) {
            return defaultText;
        }
        String fileUrl;
        if (getSupportApMode() == 2) {
            // use the step when the remote config gives it a description or a file
            if (configStep.startsWith("T") && !TextUtils.isEmpty(getDesc(configStep))) {
                return configStep;
            }
            fileUrl = getFileUrl(configStep);
            if (TextUtils.isEmpty(fileUrl)) {
                return getSupportApAllSeries() == 1 ? defaultText : configStep;
            } else {
                return configStep;
            }
        }
        return defaultText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, since Parcel values are read
        // back by position.
        dest.writeString(this.supportExt);
        dest.writeString(this.deviceSerial);
        dest.writeString(this.deviceVerifyCode);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceCategory);
        dest.writeTypedList(this.steps);
    }

    public DeviceConfigInfo() {
    }

    protected DeviceConfigInfo(Parcel in) {
        this.supportExt = in.readString();
        this.deviceSerial = in.readString();
        this.deviceVerifyCode = in.readString();
        this.deviceModel = in.readString();
        this.deviceCategory = in.readString();
        // Uses StepBean.CREATOR to rebuild the list written by writeTypedList.
        this.steps = in.createTypedArrayList(StepBean.CREATOR);
    }

    public static final Parcelable.Creator<DeviceConfigInfo> CREATOR = new Parcelable.Creator<DeviceConfigInfo>() {
        @Override
        public DeviceConfigInfo createFromParcel(Parcel source) {
            return new DeviceConfigInfo(source);
        }

        @Override
        public DeviceConfigInfo[] newArray(int size) {
            return new DeviceConfigInfo[size];
        }
    };
}
