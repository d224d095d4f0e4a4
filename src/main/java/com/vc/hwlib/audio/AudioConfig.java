package com.vc.hwlib.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.vc.model.VCEngine;
import com.vc.utils.txt.FormatHelper;

/**
 * The class contains Audio device configuration
 */
public final class AudioConfig {
    
    /** Output sample rate reported by the system, -1 if unknown */
    final int m_propertyOutputSampleRate;
    
    /** Output frames per buffer reported by the system, -1 if unknown */
    final int m_propertyOutputFramesPerBuffer;
    
    /** Whether the system reports the low latency audio feature */
    final boolean m_propertyLowLatency;
    
    /** Professional audio feature; not queried, always false */
    final boolean m_propertyProfessionalAudio;
    
    /** Whether the device is known to have broken native audio */
    final boolean m_brokenNative;
    
    /**
     * Get the current Audio Configuration
     */
    public static AudioConfig getInstance() {
        // The holder class is initialized on the first call, so the system is queried lazily and
        // only once, even with concurrent callers.
        return SingletonHolder.HOLDER_INSTANCE;
    }
    
    /**
     * Reads the audio configuration from the system
     */
    AudioConfig() {
        // -1 is kept when the manager or a property is missing, and is the fallback passed to
        // parseIntSafe.
        int outputSampleRate = -1, outputFramesPerBuffer = -1;
        boolean hasLowLatency = false, hasProAudio = false;
        
        Context ctx = VCEngine.appInfo().getAppCtx().getApplicationContext();
        AudioManager myAudioMgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        
        if (null != myAudioMgr) {
            String sSampleRate = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (null != sSampleRate)
                outputSampleRate = FormatHelper.parseIntSafe(sSampleRate, -1);

            String sFramesPerBuffer = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (null != sFramesPerBuffer)
                outputFramesPerBuffer = FormatHelper.parseIntSafe(sFramesPerBuffer, -1);
            
        }

        // Queried independently of the audio manager, so low latency can be true while both
        // properties stay -1.
        PackageManager pm = VCEngine.appInfo().getAppCtx().getPackageManager();
        if (pm != null) {
            hasLowLatency = pm.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        }
        
        m_propertyOutputSampleRate = outputSampleRate;
        m_propertyOutputFramesPerBuffer = outputFramesPerBuffer;
        m_propertyLowLatency = hasLowLatency;
        // hasProAudio is never set above, so this is always false.
        m_propertyProfessionalAudio = hasProAudio;
        
        // Fixed at construction from Build values; true if any of the device checks below matches.
        m_brokenNative = isYusu() || isMicromax() || isKyleopen() || isHTCOneXL();
    }
    
    /**
     * @return Hardware Audio supports Low Latency
     */
    public boolean getSystemLowLatency() {
        return m_propertyLowLatency;
    }
    
    /**
     * @return Hardware Audio supports Professional Audio
     */
    public boolean getSystemProfessionalAudio() {
        return m_propertyProfessionalAudio;
    }
    
    private static class SingletonHolder {
        public static final AudioConfig HOLDER_INSTANCE = new AudioConfig();
    }
    
    /**
     * @return Device is a Yusu on API 10 or lower
     */
    private static boolean isYusu() {
        // Brand comparison is case-sensitive.
        return Build.BRAND.equals("yusu")
                && Build.VERSION.SDK_INT <= 10;
    }

    /**
     * @return Device is a Micromax A72 on API 10 or lower
     */
    private static boolean isMicromax() {
        // Matches on model alone; brand and manufacturer are not checked.
        return Build.VERSION.SDK_INT <= 10
                && (Build.MODEL.equals("Micromax A72")); 
    }

    /**
     * @return Device is a Samsung GT-S7562 on API 14 or higher
     */
    private static boolean isKyleopen() {
        return Build.MANUFACTURER.equals("samsung")
                && Build.MODEL.equals("GT-S7562")
                && Build.VERSION.SDK_INT >= 14;
    }
    
    /**
     * @return Device is an HTC One XL on API 14 or higher
     */
    private static boolean isHTCOneXL() {
        return Build.MANUFACTURER.equals("HTC") 
                && Build.MODEL.equals("HTC One XL") 
                && Build.VERSION.SDK_INT >= 14;
    }

}
