/*
 * Base for settings screens built on the androidx preference library, with shared setup that
 * subclasses call from init(). It hides hardware encoder and decoder switches that the device
 * preset does not allow and sets first-run defaults for the rest. It removes a whole encode or
 * decode category when neither of its codecs remains. One change listener, matched by key, passes
 * each codec switch to the codec state, the native engine where relevant, and the preferences
 * store. Turning the H.264 encoder off also turns off and disables the conference encoder option.
 * The class also forces the proximity setting on tablets, drops the antibanding entry, and asks
 * for confirmation before clearing call or chat history in the background.
 */
package com.vc.gui.fragments.abs;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.preference.CompatFindPrefs;
import com.vc.gui.logic.preference.SettingsHelper;
import com.vc.gui.views.preference.CustomSwitch;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.codec.CodecState;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SettingsBaseFragment extends PreferenceFragmentCompat {

    /**
     * Created with the fragment; the change listener recreates it if it is ever null.
     */
    protected PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
    /**
     * The helper gets the activity through a supplier, so the activity is looked up when needed
     * and not at construction.
     */
    protected final SettingsHelper sh = new SettingsHelper(this::getActivity, this);
    protected PreferenceCategory mVideoGroup;
    protected PreferenceCategory mAudioGroup;
    protected int[] mAvailableAntiBandingParams;
    /**
     * Set in initHwCodecPreferences. configureHwCodec and checkConferenceHWEncoderValue both read
     * it, so it must be set before they run.
     */
    private TwoStatePreference useCodecsInConferencesPref;

    protected abstract void init();

    protected void setProximitySensorSettingDefaultValue() {
        // Applies only on tablets, where the proximity sensor is set to ignored and its switch is
        // shown checked. Other devices keep the stored value.
        if (ConfigurationHelper.isTablet(getActivity())) {
            VCEngine.getManagers().getData()
                    .getPreferenceHolder()
                    .setIgnoreProximitySensor(true);
            CustomSwitch switchCustomProximtiySensor = (CustomSwitch) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_cb_key_custom_use_proximity_sensor));
            switchCustomProximtiySensor.setChecked(true);
        }
    }

    protected void initHwCodecPreferences(PreferenceScreen screen) {
        final PreferenceCategory ListPrefConfigHardwareEncode = (PreferenceCategory) screen.findPreference(getResources().getString(R.string.pr_category_key_pref_config_hardware_encode));
        final PreferenceCategory ListPrefConfigHardwareDecode = (PreferenceCategory) screen.findPreference(getResources().getString(R.string.pr_category_key_pref_config_hardware_decode));

        final DevicePreset preset = VCEngine.getDevPreset();

        Preference VP8_encoder = screen.findPreference(getResources().getString(R.string.pr_cd_key_use_hardware_encoded_VP8));
        Preference H264_encoder = screen.findPreference(getResources().getString(R.string.pr_cd_key_use_hardware_encoded_h264));
        Preference VP8_decoder = screen.findPreference(getResources().getString(R.string.pr_cd_key_use_hardware_decoded_VP8));
        Preference H264_decoder = screen.findPreference(getResources().getString(R.string.pr_cd_key_use_hardware_decoded_h264));
        // Looked up before the codec calls below, because a hidden codec also removes this switch
        // from its category.
        useCodecsInConferencesPref = (TwoStatePreference) screen.findPreference(getResources().getString(R.string.pr_key_use_codec_in_conf));

        // Each "|=" still calls configureHwCodec, so both codecs are set up. For example, VP8
        // hidden and H.264 shown give false then true, and the category stays.
        boolean has_hwenc = configureHwCodec(ListPrefConfigHardwareEncode, VP8_encoder, preset.VP8_ENC, true);
        has_hwenc |= configureHwCodec(ListPrefConfigHardwareEncode, H264_encoder, preset.H264_ENC, true);

        // Decoders whitelisted by the preset default to on, except on the device
        // DeviceInfo.IsVideoBarPrilaVel025() detects.
        boolean has_hwdec = configureHwCodec(ListPrefConfigHardwareDecode, VP8_decoder, preset.VP8_DEC, !DeviceInfo.IsVideoBarPrilaVel025());
        has_hwdec |= configureHwCodec(ListPrefConfigHardwareDecode, H264_decoder, preset.H264_DEC, !DeviceInfo.IsVideoBarPrilaVel025());

        if (!has_hwenc)
            screen.removePreference(ListPrefConfigHardwareEncode);
        if (!has_hwdec)
            screen.removePreference(ListPrefConfigHardwareDecode);

        // The conference switch, if still present, shows the stored value and gets the shared
        // listener.
        if(useCodecsInConferencesPref != null){
            useCodecsInConferencesPref.setChecked(pm.getUseHWEncoderInConference());
            setClickListener(useCodecsInConferencesPref);
        }

        // Recorded only after every codec switch has been configured in this pass.
        pm.markThatDefaultCodecValuesAdded();

    }

    /**
     * Maps a preset value to the switch's state. Values 0 and 1 hide the switch and the conference
     * switch and return false. Value 2 defaults the switch to off, and 3 defaults it to
     * valueIfWhiteListed. Any other value leaves the switch as it is. Every value except 0 and 1
     * returns true, meaning the category still holds a codec. Example: preset 3 for a decoder on
     * the detected device defaults the switch to off.
     */
    protected boolean configureHwCodec(PreferenceCategory category, Preference preference, int visibility, boolean valueIfWhiteListed) {
        switch (visibility) {
            case 0:
            case 1:
                category.removePreference(preference);
                category.removePreference(useCodecsInConferencesPref);
                return false;

            case 2:
                configureCodecPreference(preference, false);
                break;

            case 3:
                configureCodecPreference(preference, valueIfWhiteListed);
                break;

            default:
                break;
        }
        return true;
    }

    private void setClickListener(Preference p) {
        p.setOnPreferenceChangeListener((preference, newValue) -> {

            // Returning false rejects a non-boolean value, so the switch keeps its old state.
            if (!(newValue instanceof Boolean))
                return false;

            Boolean isChecked = (Boolean) newValue;
            if (null == pm)
                pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

            String key = preference.getKey();

            // Each branch writes both the live codec state and the stored preference, so the
            // change applies at once and is also kept in the store.
            if (key.equals(sh.useHardwareEncoded_VP8())) {
                CodecState.setHardwareVideoEncode_VP8(isChecked);
                pm.putUseHardwareEncoded_VP8(isChecked);
            }

            if (key.equals(sh.useHardwareEncoded_H264())) {
                CodecState.setHardwareVideoEncode_H264(isChecked);
                pm.putUseHardwareEncoded_H264(isChecked);
                // Only the H.264 encoder is tied to the conference option.
                checkConferenceHWEncoderValue(isChecked);
            }

            if (key.equals(sh.useHardwareDecoded_VP8())) {
                CodecState.setHardwareVideoDecode_VP8(isChecked);
                pm.putUseHardwareDecoded_VP8(isChecked);
            }

            if (key.equals(sh.useHardwareDecoded_H264())) {
                CodecState.setHardwareVideoDecode_H264(isChecked);
                pm.putUseHardwareDecoded_H264(isChecked);
            }

            if (key.equals(sh.useHWEncoderInConference())) {
                // The conference option reaches the native engine as a request to force H.264 for
                // group conferences.
                VCEngine.getManagers().getAppLogic().getJniManager().ForceH264ForGroupConference(isChecked);
                pm.setUseHWEncoderInConference(isChecked);
            }

            // Returning true lets the switch take the new value.
            return true;
        });

    }

    protected void initAntiBandingSettings() {
        mAvailableAntiBandingParams = null;
        if (mAvailableAntiBandingParams != null &&
                mAvailableAntiBandingParams.length > 0) {
            String valuesFromResources[] = getResources().getStringArray(R.array.anti_banding_params);
            String stringEntries[] = new String[mAvailableAntiBandingParams.length];
            String entryValues[] = new String[mAvailableAntiBandingParams.length];

            for (int i = 0; i < mAvailableAntiBandingParams.length; i++) {
                int index = mAvailableAntiBandingParams[i];
                entryValues[i] = String.valueOf(index);
                stringEntries[i] = valuesFromResources[index];
            }
            final ListPreference antibandingListPref = (ListPreference) getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_key_antibanding_setting));
            antibandingListPref.setEntries(stringEntries);
            antibandingListPref.setEntryValues(entryValues);
            antibandingListPref.setValue(pm.getAntibandingParam());
        } else {
            // This branch runs when no antibanding parameters are available. It removes the entry
            // from mVideoGroup, which must already be set.
            Preference prefAntibanding = getPreferenceScreen().findPreference(getResources().getString(R.string.pr_list_key_antibanding_setting));
            mVideoGroup.removePreference(prefAntibanding);
        }
    }

    protected void configureClearHistoryPreferences() {
        CompatFindPrefs preferenceSource = CompatFindPrefs.getInstance(getPreferenceManager());

        Preference clearCallHistory = preferenceSource.findPreference(VCEngine.appInfo().getAppCtx().getString(R.string.pr_key_clear_call_history));
        // A tap opens the confirmation dialog; the history is cleared only after OK.
        clearCallHistory.setOnPreferenceClickListener(preference -> {
            clearCallHistory();
            return false;
        });

        if (VCEngine.getConfig().isDebug && !ConfigurationHelper.isAndroidTvMode()) {
        }
    }

    protected void clearCallHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String message = getString(R.string.clear_history_confirm);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The database clear runs on a one-thread pool; shutdown lets the queued
                        // task finish and then releases the thread. The native last-calls list is
                        // cleared at once on the UI thread, without waiting for the database task.
                        ExecutorService executeService = Executors.newScheduledThreadPool(1);
                        executeService.execute(() ->
                                VCEngine.getManagers().getData().getCallDbManager().clearUserCallHistory(MyProfile.getMyId()));
                        executeService.shutdown();

                        VCEngine.getManagers().getAppLogic().getJniManager().LastCallsClear();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    protected void clearChatHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String message = getString(R.string.delete_all_chats) + "?";
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ExecutorService executeService = Executors.newScheduledThreadPool(1);
                        // Deleting all chats runs off the UI thread in the same way, and the
                        // dialog does not wait for it.
                        executeService.execute(ChatManagerHelper::deleteAllChats);
                        executeService.shutdown();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    private void configureCodecPreference(Preference preference, boolean val) {
        if (preference instanceof TwoStatePreference) {
            setClickListener(preference);
            // The default is applied only while codec defaults are not yet marked as configured,
            // so a later user choice is not overwritten. The listener is attached every time.
            if (!pm.isDefaultCodecValuesConfigured()) {
                ((TwoStatePreference) preference).setChecked(val);
            }
        }
    }

    private void checkConferenceHWEncoderValue(Boolean checked){
        // Switching H.264 encoding off clears a checked conference option in both the switch and
        // the store. Switching it on only re-enables the option, without checking it.
        if (!checked && pm.getUseHWEncoderInConference()) {
            useCodecsInConferencesPref.setChecked(false);
            pm.setUseHWEncoderInConference(false);
        }

        useCodecsInConferencesPref.setEnabled(checked);
    }
}
