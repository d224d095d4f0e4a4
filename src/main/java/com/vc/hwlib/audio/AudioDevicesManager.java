/*
 * Tracks the device's audio inputs and outputs through a system device callback, turns them into
 * input/output pairs, and decides which pair should be in use. Device additions and removals
 * update the AudioDevicesList passed to registerAudioDeviceCallback. updateDevicePairs then
 * rebuilds every pair, compares the result with the previous list, notifies the listener and may
 * request a selection. Selection takes two steps: selectPair only asks the listener through
 * requestSelectPair, and the manager records the outcome only when pairSelected and setActivePair
 * are called. registerAudioDeviceCallback must run first, because several methods read m_devList
 * without a null check.
 */
package com.vc.hwlib.audio;

import android.hardware.usb.UsbDevice;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.data.enums.HeadsetType;
import com.vc.data.enums.Oboe;
import com.vc.hwlib.DeviceInfo;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class AudioDevicesManager
{
	private static final String TAG = AudioDevicesManager.class.getSimpleName() + "(oboe)";
	protected       AudioManager mAudioManager;
	protected         AudioDevicesList m_devList;
	protected final   IDevicesListEventListener m_devListEventListener;
	private final AudioDeviceCallback m_devListChangeListener = new AudioDevicesListListener();
	private final boolean m_autoSwitchDevices = true; // to enable switching BT & USB on the go
	private boolean m_isAndroidTV = false;
	/**
	 * Cleared the first time a pair is auto-selected in updateDevicePairs; until then, pairs
	 * accepted by autoSwitchToFirstPair may be chosen even while the pair list is being filled for
	 * the first time.
	 */
	private boolean m_firstRun = true;
	/**
	 * In setDefaultPair, true makes the quiet built-in speaker the fallback instead of the loud
	 * one, as an audio call does.
	 */
	private boolean m_proximity = false;
	public final AtomicReference<HeadsetType> mWiredHeadset = new AtomicReference<>(HeadsetType.NONE);

	/**
	 * Selected holds the pair last accepted by pairSelected, active the pair last reported through
	 * setActivePair, and prev the active pair before that change. Each is reset to a new default
	 * pair rather than null, so equals and IsOk can be called on them without null checks.
	 */
	private AudioDevicePair m_selectedPair = new AudioDevicePair();
	private AudioDevicePair m_activePair   = new AudioDevicePair();
	private AudioDevicePair m_prevPair     = new AudioDevicePair();
	/**
	 * Returned by getNotificationPair; the constructor points it at m_systemDefault.
	 */
	private AudioDevicePair m_notificationPair;

	/**
	 * Built only in the constructor and never added to m_devicePairs: its input descriptor has no
	 * output type and its output descriptor has no input type.
	 */
	private AudioDevicePair m_systemDefault;

	/**
	 * Pairs from the last getAvailablePairs call. updateDevicePairs replaces the list as a whole
	 * so the old one can still be compared with the new; removeAllDevices clears it in place, and
	 * getDevicePairs hands out the same object.
	 */
	private ArrayList<AudioDevicePair> m_devicePairs = new ArrayList<>();
	/**
	 * Order matters in setDefaultPair: the first variant with any connected pair wins, so
	 * Bluetooth beats wired headset, then dock, then USB. autoSwitchToNewPair checks only whether
	 * a variant is listed here.
	 */
	private static final AudioDeviceConstants.DevicePairVariant[] PAIR_PRIORITY = {
			 AudioDeviceConstants.DevicePairVariant.BT_MIC_AND_SPEAKER,
			 AudioDeviceConstants.DevicePairVariant.HEADSET_MIC_AND_SPEAKER,
			 AudioDeviceConstants.DevicePairVariant.DOCK_AND_DOCK,
			 AudioDeviceConstants.DevicePairVariant.USB_MIC_AND_SPEAKER,
	};

	public interface IDevicesListEventListener
	{
		void notifyDevlistObservers(List<AudioDevicePair> newDevicesList, List<AudioDevicePair> added, List<AudioDevicePair> removed);
		void activePairChanged(AudioDevicePair newPair, AudioDevicePair oldPair, DeviceConfig.DeviceChangingCause cause);
		void requestSelectPair(AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause);
		void audioPairSelected(AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause);
	}

	/**
	 * A true atv argument skips embedded devices, lets a USB mic with HDMI output be auto-selected
	 * on first run, and stops setDefaultPair from falling back to built-in pairs.
	 */
	public AudioDevicesManager(AudioManager audioManager, IDevicesListEventListener devListEventListener, boolean atv )
	{
		m_devListEventListener = devListEventListener;
		mAudioManager = audioManager;
		m_isAndroidTV = atv;

		AudioDeviceDescriptor inDesc = new AudioDeviceDescriptor(AudioInDeviceType.TYPE_UNKNOWN, AudioOutDeviceType.NONEXISTENT);
		AudioDeviceDescriptor outDesc = new AudioDeviceDescriptor(AudioInDeviceType.NONEXISTENT, AudioOutDeviceType.TYPE_UNKNOWN);
		m_systemDefault = new AudioDevicePair(AudioDeviceConstants.DevicePairVariant.SYSTEM_DEFAULT, inDesc, outDesc);
		m_notificationPair = m_systemDefault;
	}

	/**
	 * The list is stored before the scan because checkConnectedDevices and the callback write into
	 * it. The scan picks up devices that were already connected before the callback existed.
	 */
	public void registerAudioDeviceCallback( AudioDevicesList list )
	{
		m_devList = list;
		mAudioManager.registerAudioDeviceCallback(m_devListChangeListener, null);
		checkConnectedDevices(false);
	}
	
	/**
	 * After this m_devList is null, so the methods that read it directly must not be called until
	 * the callback is registered again.
	 */
	public void unregisterAudioDeviceCallback()
	{
		mAudioManager.unregisterAudioDeviceCallback(m_devListChangeListener);
		m_devList=null;
	}

	// auto switches for devices from highest to lowest priority
	private boolean autoSwitchToNewPair(AudioDevicePair pair) {
		if( !m_autoSwitchDevices ) {
			return false;
		}

		for(AudioDeviceConstants.DevicePairVariant variant : PAIR_PRIORITY) {
			if (pair.GetVariant().equals(variant)) {
				return true;
			}
		}

		return false;
	}

	// auto switches for specific devices on FIRST APP RUN
	private boolean autoSwitchToFirstPair(AudioDevicePair pair) {
		if (!m_autoSwitchDevices) {
			return false;
		}

		if(m_isAndroidTV && pair.GetVariant() == AudioDeviceConstants.DevicePairVariant.USB_MIC_AND_HDMI)
			return true;

		return (pair.GetVariant() == AudioDeviceConstants.DevicePairVariant.BT_MIC_AND_SPEAKER)
				|| (pair.GetVariant() == AudioDeviceConstants.DevicePairVariant.HEADSET_MIC_AND_SPEAKER)
				|| (pair.GetVariant() == AudioDeviceConstants.DevicePairVariant.DOCK_AND_DOCK)
				|| (pair.GetVariant() == AudioDeviceConstants.DevicePairVariant.USB_MIC_AND_SPEAKER);
	}

	/**
	 * Returns the first match in m_devicePairs order, or null when the variant has no pair.
	 */
	public AudioDevicePair getFirstAudioPair(AudioDeviceConstants.DevicePairVariant var)
	{
		List<AudioDevicePair> list = findAudioDevicePair(var);
		return list.isEmpty()? null: list.get(0);
	}

	private List<AudioDevicePair> findAudioDevicePair(AudioDeviceConstants.DevicePairVariant var)
	{
		ArrayList<AudioDevicePair> list = new ArrayList<>();
		for(AudioDevicePair pair : m_devicePairs)
		{
			if ( pair.GetVariant() == var )
				list.add(pair);
		}
		return list;
	}
	
	/**
	 * Runs only when no valid selection exists. It prefers the quiet built-in speaker during an
	 * audio call and the loud one otherwise, falls back to the first listed pair, and only
	 * requests the selection.
	 */
	private void checkCurrentPair()
	{
		// With no pairs there is nothing to fall back to, and get(0) below would throw.
		if ( m_devicePairs.isEmpty() )
		{
			return;
		}

		if ( !m_selectedPair.IsOk() )
		{
			boolean isCall = isAudioCall();
			List<AudioDevicePair> list = findAudioDevicePair((isCall?
					AudioDeviceConstants.DevicePairVariant.BUILTIN_MIC_AND_QUIET_SPEAKER:
					AudioDeviceConstants.DevicePairVariant.BUILTIN_MIC_AND_LOUD_SPEAKER));
			AudioDevicePair pair = list.isEmpty()?m_devicePairs.get(0): list.get(0);
			selectPair(pair, DeviceConfig.DeviceChangingCause.AUTO);
		}
	}

	// method that invoked every time new audio device connect/disconnect to send and store info about it
	private boolean updateDevicePairs()
	{
		boolean res = false;
		ArrayList<AudioDevicePair> newList = getAvailablePairs();
		ArrayList<AudioDevicePair> removedDevices = new ArrayList<>();
		ArrayList<AudioDevicePair> addedDevices = new ArrayList<>();

		// An empty previous list means the first fill, or the first fill after removeAllDevices,
		// where only the first-run rule can auto-select.
		boolean firstInit = m_devicePairs.isEmpty();
		AudioDevicePair toSelect = null;

		for (AudioDevicePair pair : newList) { // check which pair has added
			if (!m_devicePairs.contains(pair)) {
				// Example: on the first fill with a Bluetooth pair, firstInit and m_firstRun are
				// both true, so autoSwitchToFirstPair selects it and clears m_firstRun. If the
				// first fill had only built-in pairs, m_firstRun stays true.
				if ((!firstInit && (autoSwitchToNewPair(pair))) || (m_firstRun && (autoSwitchToFirstPair(pair)))) {
					m_firstRun = false;
					toSelect = pair;
				}
				addedDevices.add(pair);
			}
		}
		for (AudioDevicePair pair : m_devicePairs) { // check what pair has removed
			if (!newList.contains(pair))
			{
				// Losing the active pair falls back to the previous active pair if it is still
				// connected. This overrides any pair chosen from the added ones above.
				if (m_activePair.equals(pair)) {
					clearActivePair();
					// If the previous pair is gone too, toSelect becomes null and checkCurrentPair
					// makes the choice instead.
					toSelect = newList.contains(m_prevPair) ? m_prevPair : null;
				}
				if (m_selectedPair.equals(pair))
				{
					// Resetting the selection lets checkCurrentPair see that nothing valid is
					// selected and pick a replacement.
					m_selectedPair = new AudioDevicePair();
				}

				removedDevices.add(pair);
			}
		}

		// The new list is stored before notifying and selecting, so the listener and
		// findAudioDevicePair both see it.
		m_devicePairs = newList;

		if(!addedDevices.isEmpty() || !removedDevices.isEmpty())
		{
			res=true;
			m_devListEventListener.notifyDevlistObservers(m_devicePairs, addedDevices, removedDevices);
		}

		// The IsOk check matters because m_prevPair may still be a default pair.
		if (toSelect!=null && toSelect.IsOk())
			selectPair(toSelect, DeviceConfig.DeviceChangingCause.AUTO);
		else
			checkCurrentPair();

		return res;
	}

	/**
	 * Matches a pair by the ids of both its input and output descriptors; returns null if none
	 * matches.
	 */
	public AudioDevicePair findDevicePair(int inpId, int outId)
	{
		for(AudioDevicePair pair : m_devicePairs)
			if (pair.GetInputDevice().getId()==inpId && pair.GetOutputDevice().getId()==outId)
				return pair;
		return null;
	}

	public void setProximity(boolean state)
	{
		m_proximity = state;
	}
	
	private boolean isAudioCall()
	{
		return VCEngine.getManagers().getAppLogic().getConferenceManager().getIsAudioCall();
	}

	/**
	 * Refreshes the pairs first, which may already request a selection. It returns true when the
	 * current selection is already the best choice or there is nothing to pick, and false after
	 * requesting a new pair. Example: with Bluetooth and USB connected and USB selected, the
	 * Bluetooth variant comes first and does not contain the selection, so Bluetooth is requested
	 * and the method returns false.
	 */
	public boolean setDefaultPair( ) {
		updateDevicePairs();
		List<AudioDevicePair> audioDevicePairList;
		
		for (AudioDeviceConstants.DevicePairVariant i : PAIR_PRIORITY) {
			audioDevicePairList = findAudioDevicePair(i);

			if (audioDevicePairList.isEmpty())
				continue;

			for (AudioDevicePair audioDevicePair : audioDevicePairList) {
				if (m_selectedPair.equals(audioDevicePair)) {
					return true;
				}
			}

			selectPair(audioDevicePairList.get(0), DeviceConfig.DeviceChangingCause.AUTO);
			return false;
		}

		// On TV the built-in fallback below is never used.
		if(m_isAndroidTV)
			return true;

		AudioDeviceConstants.DevicePairVariant var = (m_proximity || isAudioCall())?
				AudioDeviceConstants.DevicePairVariant.BUILTIN_MIC_AND_QUIET_SPEAKER:
				AudioDeviceConstants.DevicePairVariant.BUILTIN_MIC_AND_LOUD_SPEAKER;
		AudioDevicePair pair = getFirstAudioPair(var);
		if( pair==null || m_selectedPair.equals(pair))
			return true;

		selectPair(pair, DeviceConfig.DeviceChangingCause.AUTO);
		return false;
	}

	public void clearActivePair()
	{
		m_activePair = new AudioDevicePair();
	}
	
	public AudioDevicePair getActivePair()
	{
		return m_activePair;
	}
	
	public AudioDevicePair getSelectedPair()
	{
		return m_selectedPair;
	}
	
	public AudioDevicePair getNotificationPair()
	{
		return m_notificationPair;
	}

	public boolean hasAudioDevicePair(AudioDevicePair pair)
	{
		if(pair==null)
			return false;
		return m_devicePairs.contains(pair);
	}

	/**
	 * If the variant has no pair, null is passed to the listener.
	 */
	public void requestPairByVariant(AudioDeviceConstants.DevicePairVariant var, DeviceConfig.DeviceChangingCause cause)
	{
		List<AudioDevicePair> list = findAudioDevicePair(var);
		AudioDevicePair newPair = list.isEmpty() ? null: list.get(0);
		selectPair(newPair, cause);
	}

	/**
	 * Does not change m_selectedPair; that happens only in pairSelected.
	 */
	private void selectPair(AudioDevicePair pair, DeviceConfig.DeviceChangingCause cause)
	{
		m_devListEventListener.requestSelectPair(pair, cause);
	}

	/**
	 * Null and a pair equal to the active pair are only logged. Any other pair is stored as
	 * selected even if it is not IsOk, but the listener hears of it only when IsOk holds.
	 */
	public void pairSelected(AudioDevicePair newPair, DeviceConfig.DeviceChangingCause cause)
	{
		if (newPair == null) {
			AppLogger.e(TAG, "Trying to set null audio pair!");
			TraceHelper.print();
		} else if (m_activePair.equals(newPair)) {
			AppLogger.i(TAG,"Oboe: this pair " + newPair + " is set already!");
		} else {
			AppLogger.i(TAG, "Oboe: select pair " + newPair);

			m_selectedPair = newPair;
			if (m_selectedPair.IsOk()) {
				m_devListEventListener.audioPairSelected(m_selectedPair, cause);
			}
		}
	}

	/**
	 * The replaced active pair moves into m_prevPair, which updateDevicePairs falls back to when
	 * the active pair disconnects.
	 */
	public void setActivePair(AudioDevicePair newPair, DeviceConfig.DeviceChangingCause cause)
	{
		if (m_activePair.equals(newPair))
			return; // no need to update

		m_prevPair = m_activePair;
		m_activePair = newPair;
		m_devListEventListener.activePairChanged(m_activePair, m_prevPair, cause);
	}
	
	public ArrayList<AudioDevicePair> getDevicePairs()
	{
		return m_devicePairs;
	}

	// returns array of all audio devices possible combinations
	private ArrayList<AudioDevicePair> getAvailablePairs()
	{
		ArrayList<AudioDevicePair> fullList = new ArrayList<>();
		if (m_devList==null)
			return fullList;

		for(int p=0; p<AudioDeviceConstants.DevicePairVariant.UNKNOWN.ordinal(); p++) {
			AudioDeviceConstants.DevicePairVariant pairVariant = AudioDeviceConstants.DevicePairVariant.FromInt(p);
			// find what devices corresponds to a pair
			if(DeviceInfo.isMinrray() && (pairVariant.OUTPUT_DEVICE == AudioOutDeviceType.QUIET_SPEAKER))
				continue;

			List<AudioDeviceDescriptor> inputList = m_devList.getInputDevice(pairVariant.INPUT_DEVICE);
			List<AudioDeviceDescriptor> outputList = m_devList.getOutputDevice(pairVariant.OUTPUT_DEVICE);
			if((inputList==null) || (outputList==null))
				continue;


			// we must have one built-in mic for all modes (tablet devices may have two mics)

			if((pairVariant.INPUT_DEVICE == AudioInDeviceType.TYPE_BUILTIN_MIC) && (inputList.size() > 1) )
			{
				// Keeping only the first mic gives each built-in variant one pair per output
				// instead of one per mic.
				AudioDeviceDescriptor mic = inputList.get(0);
				inputList = new ArrayList<>();
				inputList.add(mic);
			}



			for (AudioDeviceDescriptor input : inputList) {
				for (AudioDeviceDescriptor output : outputList) {
					// add input and output devices to the pair
					if (input.isInput() && output.isOutput()) {
						AudioDevicePair audioPair = new AudioDevicePair(pairVariant, input, output);
						fullList.add(audioPair);
					}
				}
			}
			
		}
		return fullList;
	}

	public boolean hasOutputDevices() {
		return !(m_devList.getDevicesByDirection(Oboe.Direction.Output).isEmpty());
	}

	public boolean hasInputDevices() {
		return !(m_devList.getDevicesByDirection(Oboe.Direction.Input).isEmpty());
	}

	private AudioDeviceDescriptor getDeviceBySysId(AudioDeviceInfo dev)
	{
		return m_devList.getDeviceBySysId(dev.getId());
	}

	
	private class AudioDevicesListListener extends AudioDeviceCallback
	{
		@Override
		public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices)
		{
			if (null!=addedDevices)
				addDevices( addedDevices);
		}
	
		@Override
		public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {

			if(null!=removedDevices)
				removeDevices(removedDevices);
		}
	}

	public void CheckUSBDeviceApplicability(UsbDevice device) {
	}

	/**
	 * Resets the selection and the pair list without notifying the listener; m_prevPair is kept.
	 * The next update sees an empty list and treats it as a first fill.
	 */
	public void removeAllDevices() {
		m_selectedPair = new AudioDevicePair();
		m_activePair   = new AudioDevicePair();
		m_devicePairs.clear();

		m_devList.removeAllDevices();
	}

	private void addDevices(AudioDeviceInfo[] addedDevices)
	{
		if ((addedDevices==null) || (addedDevices.length==0))
			return;

		ArrayList<AudioDeviceDescriptor> list = new ArrayList<>();
		for(AudioDeviceInfo addedDevice : addedDevices) {
			// On TV, embedded devices are dropped before they reach the list.
			if (m_isAndroidTV && AudioDeviceConstants.isEmbedded(addedDevice.getType()))
				continue; // skip system embedded devices on ATV

			list.add(new AudioDeviceDescriptor(addedDevice));
		}
		addDevices(list);
	}

	/**
	 * On API 31 and later, descriptors whose system device is among the available communication
	 * devices are flagged. The pairs are then rebuilt, and the return value tells whether the pair
	 * list changed.
	 */
	private boolean addDevices(List<AudioDeviceDescriptor> devicesList )
	{
		boolean res = false;
		if (devicesList!=null && !devicesList.isEmpty())
		{
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				List<AudioDeviceInfo> comDevices = mAudioManager.getAvailableCommunicationDevices();
				for (AudioDeviceDescriptor added : devicesList) {
					for (AudioDeviceInfo comDev : comDevices) {
						if (comDev.equals(added.getParams().getSysParams())) {
							added.SetCommunicationDevice(true);
						}
					}
				}
			}

			if (m_devList != null)
				m_devList.addDevices(devicesList);

			res=updateDevicePairs();
		}
		return res;
	}

	/**
	 * Nothing happens while the callback is unregistered.
	 */
	private void removeDevices(List<AudioDeviceDescriptor> devicesList )
	{
		if (devicesList != null && !devicesList.isEmpty() && m_devList!=null) {
			m_devList.removeDevices(devicesList);
			updateDevicePairs();
		}
	}

	private void removeDevices(AudioDeviceInfo[] removedDevices)
	{
		if ((removedDevices==null) || (removedDevices.length==0))
			return;

		ArrayList<AudioDeviceDescriptor> list = new ArrayList<>();
		for(AudioDeviceInfo removedDevice : removedDevices) {
			list.add(new AudioDeviceDescriptor(removedDevice));
		}
		removeDevices(list);
	}

	/**
	 * True when any device in that direction reports stereo support.
	 */
	private boolean hasStereo( Oboe.Direction direction )
	{
		List<AudioDeviceDescriptor> devicesList = m_devList.getDevicesByDirection(direction);

		for(AudioDeviceDescriptor device : devicesList)
		{
			if( device.getParams().supportStereo )
				return true;
		}
		return false;
	}
	
	public boolean hasStereoInput()
	{
		return hasStereo(Oboe.Direction.Input);
	}
	public boolean hasStereoOutput()
	{
		return hasStereo(Oboe.Direction.Output);
	}

	/**
	 * Returns the highest sampleRate, or 0 for an empty list. Example: 48000 and 16000 give 48000.
	 */
	private int getMaxFrequency(List<AudioDeviceDescriptor> deviceList) {
		int result = 0;
		for(AudioDeviceDescriptor device : deviceList) {
			int frequency = device.getParams().sampleRate;
			if(frequency > result) { // check for max frequency
				result = frequency;
			}
		}
		return result;
	}

	public int getMaxInputFrequency() {
		List<AudioDeviceDescriptor> deviceList = m_devList.getDevicesByDirection(Oboe.Direction.Input);
		return getMaxFrequency(deviceList);
	}

	public int getMaxOutputFrequency() {
		List<AudioDeviceDescriptor> deviceList = m_devList.getDevicesByDirection(Oboe.Direction.Output);
		return getMaxFrequency(deviceList);
	}

	/**
	 * Polls the devices present now, removes list entries that are missing, then rebuilds the
	 * pairs.
	 */
	public void checkDisconnectedDevices() {
		AudioDeviceInfo[] devices = mAudioManager.getDevices(AudioManager.GET_DEVICES_ALL);
		m_devList.removeUnavailableDevices(devices);

		updateDevicePairs();
	}

	// updates list if new devices are detected
	public void checkConnectedDevices(boolean forceUpdate) {
		// check for audio devices which have changed
		AudioDeviceInfo[] deviceInfoList = mAudioManager.getDevices(AudioManager.GET_DEVICES_ALL);
		List<AudioDeviceDescriptor> addList = new ArrayList<>();

		for(AudioDeviceInfo info: deviceInfoList) {
			if (m_isAndroidTV && AudioDeviceConstants.isEmbedded(info.getType()))
				continue; // skip system embedded devices on ATV

			AudioDeviceDescriptor devDesc = getDeviceBySysId(info);
			if(devDesc == null) {
				AudioDeviceDescriptor device = new AudioDeviceDescriptor(info);
				addList.add(device);
			}
		}

		boolean changed = addDevices(addList);
		if(!changed && forceUpdate)
		{
			m_devListEventListener.notifyDevlistObservers(m_devicePairs, new ArrayList<AudioDevicePair>(), new ArrayList<AudioDevicePair>());
		}
	}
}
