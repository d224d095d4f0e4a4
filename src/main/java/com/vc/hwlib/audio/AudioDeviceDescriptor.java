/*
 * Describes one audio endpoint as an input type, an output type and a DevParams, which may carry
 * the system's AudioDeviceInfo. Descriptors are built from AudioDeviceInfo, a UsbDevice or bare
 * types. A descriptor may point to a complementary device, which is matched by id. DeviceUUID
 * turns the types and a CRC32 of the description into a string id. Equality compares the types,
 * the system info and the description. updateFrom replaces only the stored system info when it
 * differs.
 */
package com.vc.hwlib.audio;

import android.hardware.usb.UsbDevice;
import android.media.AudioDeviceInfo;
import android.os.Build;

import com.prilavel.media.R;
import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Class describe audio device
 */
@SuppressWarnings("WeakerAccess")
public final class AudioDeviceDescriptor {
    static final String TAG = AudioDeviceDescriptor.class.getSimpleName();

    public AudioInDeviceType m_typeIn;

    public AudioOutDeviceType m_typeOut;

    /**
     * Set only through setComplementary; isComplementary compares against it by id.
     */
    private AudioDeviceDescriptor m_complementaryDevice = null;

    /**
     * Description for parameters built without system info or a given name.
     */
    private static final String EmptyDescr = "<no description>";

    private final DevParams m_params;


    private boolean mComDevice = false;



    /**
     * Holds sample rate, stereo support, echo-cancel need and description. Constructors that take
     * no AudioDeviceInfo keep the 48000 default rate and report isOk() false.
     */
    public static class DevParams{
        private static final int SAMPLE_RATE_DEFAULT_RECORDER = 48000;
        private static final int SAMPLE_RATE_DEFAULT_PLAYER = 48000;

        private static final int BT_SAMPLE_RATE_PLAYER = 16000;
        private static final int BT_SAMPLE_RATE_RECORDER = 8000;

        private static final int MAX_SAMPLE_RATE = 48000;

        public boolean m_parametersValid = false;

        public int sampleRate = SAMPLE_RATE_DEFAULT_PLAYER;

        public boolean supportStereo = false;
        public boolean echoCancelRequired = false;

        public String description = EmptyDescr;

        public boolean isSCO = false; // Bluetooth SCO device

        private AudioDeviceInfo m_sysParams;

        /**
         * Only used as the id while no AudioDeviceInfo is attached.
         */
        private int m_devId = 0;

        DevParams(){

        }

        DevParams( int devId ){
            m_devId = devId;
        }

        DevParams( String descr, int id ){
            description = descr;
            m_devId = id;
        }

        /**
         * A Bluetooth SCO device counts as old when the API level is below S. A source or sink
         * starts at 48000; an old SCO device that reports no rates gets 8000 for input or 16000
         * for output instead. A device that is neither source nor sink keeps 48000 and needs no
         * echo cancel.
         */
        DevParams( AudioDeviceInfo info){
            m_sysParams = info;

            int[] rates = info.getSampleRates();
            isSCO = info.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;

            boolean comDeviceAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

            boolean oldSCO = isSCO && !comDeviceAvailable;
            boolean hasRates = rates.length > 0;
            if(info.isSource()){
                echoCancelRequired = AudioDeviceConstants.isEchoCancelRequiredOnInput(info.getType());
                sampleRate = (oldSCO && !hasRates) ? BT_SAMPLE_RATE_RECORDER : SAMPLE_RATE_DEFAULT_RECORDER;
            } else if (info.isSink()){
                echoCancelRequired = AudioDeviceConstants.isEchoCancelRequiredOnOutput(info.getType());
                sampleRate = (oldSCO && !hasRates) ? BT_SAMPLE_RATE_PLAYER : SAMPLE_RATE_DEFAULT_PLAYER;
            }
            // Picks the highest reported rate not above the start rate. For example, rates {8000,
            // 16000, 44100, 96000} give 44100. If all rates are higher, such as {96000}, 48000
            // stays. Old SCO devices skip this step, so one that does report rates keeps 48000.
            if(hasRates && !oldSCO) {
                int maxRate = sampleRate;
                int bestRate = 0;
                for(int rate : rates) {
                    if(rate <= maxRate && rate > bestRate) {
                        bestRate = rate;
                   }
                }
                if(bestRate > 0) {
                    sampleRate = bestRate;
                }
            }

            // Stereo is set only when exactly 2 channels appear among the channel counts.
            int[] channels = info.getChannelCounts();
            for(int chnl : channels){
                if(chnl == 2){
                    supportStereo = true;
                    break;
                }
            }

            // The null for a wired headset makes getDescription use
            // AudioDeviceConstants.TypeToString, unless the type falls in one of its built-in
            // cases.
            description = info.getProductName().toString();
            if(info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET){
                description = null;
            }
        }

        public final AudioDeviceInfo getSysParams(){
            return m_sysParams;
        }

        public final int getSystemId() {
            // For example, a USB descriptor returns the UsbDevice id, and the type-only
            // constructors return 0.
            return m_sysParams == null ? m_devId : m_sysParams.getId();
        }

        public final boolean isOk() {
            return m_sysParams != null;
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("sys_id=");
            AudioDeviceInfo info = this.getSysParams();
            if(info != null ){
                sb.append(info.getId()).append(' ');
            }else{
                sb.append("<not set> ");
            }

            sb.append(" sample rate ").append(sampleRate);
            if( supportStereo ) {
                sb.append(", supports stereo.");
            }else{
                sb.append(", mono.");
            }
            return sb.toString();
        }

        /**
         * Only m_sysParams is replaced; the sample rate, stereo flag and description stay as
         * built. It returns false when the new info is null or matches the current type, id and
         * direction.
         */
        public final boolean updateFrom(DevParams new_param ){
            boolean res = false;
            if(!sameSysParams(new_param) && new_param.m_sysParams != null){
                this.m_sysParams = new_param.m_sysParams;
                res = true;
            }
            return res;
        }

        /**
         * Only type, id and direction are compared, not rates or names.
         */
        private final boolean sameSysParams( DevParams new_param ){
            // A null on this side differs from a set one on the other. A null on the
            // other side counts as the same.
            if(new_param.m_sysParams != null) {
                return m_sysParams != null &&
                        m_sysParams.getType() == new_param.m_sysParams.getType() &&
                        m_sysParams.getId() == new_param.m_sysParams.getId() &&
                        m_sysParams.isSink() == new_param.m_sysParams.isSink() &&
                        m_sysParams.isSource() == new_param.m_sysParams.isSource();
            } else{
                return true;
            }
        }


    }

    /**
     * Computes the CRC once, from getDescription, or from the two type names joined when that is
     * empty. For the built-in earpiece, speaker and mic, the hashed text is the app's string
     * resource.
     */
    public class DeviceUUID { ///< formatted as [header]-[in type][out type]-[CRC32 as 64bit hex]
        private final byte m_header = 0x61; ///< header byte
        private final long m_nameCrc32;

        public DeviceUUID() {
            CRC32 crc = new CRC32();

            String descr = getDescription();
            if (descr == null || descr.isEmpty()) {
                StringBuilder sb = new StringBuilder(m_typeIn.toString());
                sb.append(m_typeOut.toString());
                descr = sb.toString();
            }
            crc.update(descr.getBytes(StandardCharsets.UTF_8));
            m_nameCrc32 = crc.getValue();
        }

        public AudioDeviceDescriptor device() {
            return AudioDeviceDescriptor.this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // The header byte prints as "61-". A missing direction prints "ff", so an input-only
            // device of type 15 gives "0fff". The 16-digit CRC is split into four groups:
            // 0x1234abcd becomes 0000-0000-1234-abcd.
            sb.append(String.format("%02x-", m_header));
            sb.append(isInput() ? String.format("%02x", m_typeIn.toInt()) : "ff");
            sb.append(isOutput() ? String.format("%02x", m_typeOut.toInt()) : "ff");

            String hash = String.format("%016x", m_nameCrc32);
            for (int i = 0; i < 4; ++i) {
                sb.append('-');
                sb.append(hash.subSequence(i*4, (i+1)*4));
            }
            return sb.toString();
        }
    }

    /**
     * Both types are NONEXISTENT, so isInput and isOutput both return false.
     */
    public AudioDeviceDescriptor() {
        m_typeIn = AudioInDeviceType.NONEXISTENT;
        m_typeOut = AudioOutDeviceType.NONEXISTENT;
        m_params = new DevParams();
    }

    public AudioDeviceDescriptor(AudioInDeviceType inType, AudioOutDeviceType outType) {
        m_typeIn = inType;
        m_typeOut = outType;
        m_params = new DevParams( 0 );
    }

    /**
     * Input only, named by the USB device name, with no AudioDeviceInfo attached.
     */
    public AudioDeviceDescriptor( UsbDevice dev ) {
        m_params = new DevParams(  dev.getDeviceName(), dev.getDeviceId() );
        m_typeIn = AudioInDeviceType.TYPE_USB_DEVICE;
        m_typeOut = AudioOutDeviceType.NONEXISTENT;
    }

    /**
     * A device that is both source and sink gets both an input and an output type.
     */
    public AudioDeviceDescriptor(AudioDeviceInfo sysDev){
        boolean isOut = sysDev.isSink();
        boolean isIn = sysDev.isSource();
        int sysDevType = sysDev.getType();


        m_typeIn =  (isIn ? AudioInDeviceType.find(sysDevType) : AudioInDeviceType.NONEXISTENT );
        m_typeOut = (isOut ? AudioOutDeviceType.find(sysDevType) : AudioOutDeviceType.NONEXISTENT );
        m_params = new DevParams(sysDev);
    }

    @Override
    public boolean equals(Object obj) {

        // Requires the exact class, so subclasses never compare equal.
        if (obj == null || !obj.getClass().equals(AudioDeviceDescriptor.class)) {
            return false;
        }

        AudioDeviceDescriptor other_dev = (AudioDeviceDescriptor) obj; // using descr to help identify the same, but unchangeable devices

        if (this == other_dev) {
			return true;
		}

        if (m_typeIn != other_dev.m_typeIn || m_typeOut != other_dev.m_typeOut) {
            return false;
        }

        // sameSysParams treats a device with no system info on the other side as a match.
        if (!sameSysParams(other_dev)) {
			return false;
		}

        // descriptions must be both null or equal

        boolean empty_name1 = m_params.description == null;
        boolean empty_name2 = other_dev.m_params.description == null;
        // Both descriptions null counts as equal; exactly one null counts as different.
        if (empty_name1 != empty_name2) {
			return false;
		}

        if (!empty_name1) {
			return m_params.description.equals(other_dev.m_params.description);
		}

        return true;
    }


    public final AudioDeviceDescriptor getComplementary(){ return m_complementaryDevice;}

    /**
     * Uses the input type when there is one, otherwise the output type. The earpiece, speaker and
     * built-in mic always get app strings, with a TV variant for the speaker. The default
     * description "<no description>" is not null, so it is kept as is.
     */
    public final String getDescription(){
        String descr = m_params.description;
        int type = isInput() ? m_typeIn.toInt() : m_typeOut.toInt();
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE: {
                descr = VCEngine.appInfo().getAppCtx().getString(R.string.ear_speaker);
            }
            break;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:{
                boolean isTV = ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx());
                if(isTV) {
                    descr = VCEngine.appInfo().getAppCtx().getString(R.string.loud_speaker_tv);
                }else {
                    descr = VCEngine.appInfo().getAppCtx().getString(R.string.loud_speaker);
                }
            }
            break;
            case AudioDeviceInfo.TYPE_BUILTIN_MIC: {
                descr = VCEngine.appInfo().getAppCtx().getString(R.string.builtin_mic);
            }
            break;
            default:
               if(descr == null) {
                   descr = AudioDeviceConstants.TypeToString(type);
               }
        }
        return descr;
    }

    public final int getRate(){ return m_params.sampleRate;}

    public final int getId(){ return m_params.getSystemId();}
    public final DevParams getParams(){ return m_params;}

    public final boolean hasComplementary(){ return m_complementaryDevice != null; }
    /**
     * Judged by the output type alone.
     */
    public boolean isEmbedded(){
        return AudioDeviceConstants.isEmbedded( m_typeOut.toInt()) ;
    }


    /**
     * Matches by id, not by equals, and returns false when either side is null.
     */
    public final boolean isComplementary( AudioDeviceDescriptor dev ){
        return m_complementaryDevice != null && dev != null && m_complementaryDevice.getId()==dev.getId();
    }

    public final AudioInDeviceType getTypeIn(){ return m_typeIn;}
    public final AudioOutDeviceType getTypeOut(){ return m_typeOut;}

    /**
     * Builds a new DeviceUUID, and so a new CRC, on every call.
     */
    public final DeviceUUID getUUID(){ return new DeviceUUID();}

    /**
     * @return  first available dev type
     */
    public final int getType(){
        return isInput() ? m_typeIn.toInt(): m_typeOut.toInt() ;
    }

    /**
     * @return  Is input dev
     */
    public final boolean isInput(){
        return m_typeIn != AudioInDeviceType.NONEXISTENT;
    }

    /**
     * @return  Is output dev
     */
    public final boolean isOutput(){
        return m_typeOut != AudioOutDeviceType.NONEXISTENT;
    }

    // setters
    public final void setComplementary( AudioDeviceDescriptor dev ){
        m_complementaryDevice = dev;
    }


    /**
     * Takes the system params of dev if they differ from the params of this device
     * @param dev  enumerated by API dev params
     * @return true if updated
     */
    public final boolean updateFrom( AudioDeviceDescriptor dev ){
        // Only the system info changes; see DevParams.updateFrom.
        return getParams().updateFrom(dev.getParams());
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // A device that is both input and output prints its params twice.
        sb.append("Id=").append(this.getId()).append( " descr "+ m_params.description);
        if( isInput() ) sb.append(" in:").append(m_typeIn.toString()).append(" params ").append(getParams().toString());
        if( isOutput() ) sb.append(" out:").append(m_typeOut.toString()).append(" params ").append(getParams().toString());
        return sb.toString();
    }

    private final boolean sameSysParams( AudioDeviceDescriptor dev ){
        return this.getParams().sameSysParams( dev.getParams() );
    }

    /**
     * Set from outside the class; equals does not compare it.
     */
    public void SetCommunicationDevice(boolean b){
        mComDevice = b;
    }

    public boolean IsCommunicationDevice(){
        return  mComDevice;
    }



}
