/*
 * Holds the call screen's UI state as LiveData and keeps it current from EventBus events and
 * participant-storage callbacks. The init block fills defaults, registers with EventBus and the
 * participant storage, and asks the audio manager for its state; onCleared undoes both
 * registrations. Most handlers are sticky: they take the last posted event when registration
 * happens, then remove it so it is not replayed. Audio handlers rebuild CurrentAudioState, and the
 * virtual-background calls pass straight through to VirtualBackgroundHelper.
 */
package com.vc.gui.activities.call

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vc.data.conference.ParticipantsObserver
import com.vc.data.conference.ParticipantsStorage
import com.vc.data.contacts.MyProfile
import com.vc.data.enums.CallState
import com.vc.data.enums.ConferenceType
import com.vc.events.EventAudioCallStateChanged
import com.vc.events.EventAudioDeviceListChanged
import com.vc.events.EventAudioDeviceState
import com.vc.events.EventAudioPairChanged
import com.vc.events.EventAudioPairSelected
import com.vc.events.EventAudioState
import com.vc.events.EventConferenceStateChanged
import com.vc.events.EventOnVadChanged
import com.vc.events.EventZoomMode
import com.vc.events.conference.EventLeaderStateChange
import com.vc.events.conference.EventPodiumStateChange
import com.vc.events.system.EventAudioRecordGranted
import com.vc.events.system.EventVideoRecordGranted
import com.vc.hwlib.audio.PrilavelAudioManager
import com.vc.hwlib.video.VideoDeviceManager
import com.vc.interfaces.IConferenceManager
import com.vc.model.VCEngine
import com.vc.utils.log.AppLogger
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallViewModel(application: Application) : AndroidViewModel(application), ParticipantsObserver {
    private val TAG = CallViewModel::class.java.simpleName
    private val conferenceManager: IConferenceManager
    val recordingState: RecordingState = RecordingState()


    private val _callState = MutableLiveData<CallState>()
    val callState: LiveData<CallState> = _callState

    private val _isLeader = MutableLiveData<Boolean>()
    val isLeader: LiveData<Boolean> = _isLeader

    private val _isVad = MutableLiveData<Boolean>()
    val isVad: LiveData<Boolean> = _isVad

    private val _podiumState = MutableLiveData<PodiumState>()
    val podiumState: LiveData<PodiumState> = _podiumState

    /**
     * Emits Unit as a one-shot signal that the self-view surface must be set again; observers
     * react to the emission, not to the value.
     */
    private val _shouldSetSelfviewSurface = MutableLiveData<Unit>()
    val shouldSetSelfviewSurface: LiveData<Unit> = _shouldSetSelfviewSurface

    private val backgroundHelper = VirtualBackgroundHelper(application)

    private val _currentAudioState = MutableLiveData<CurrentAudioState>()
    val currentAudioState: LiveData<CurrentAudioState> = _currentAudioState

    private val _foregroundStatus = MutableLiveData<Boolean>()
    val foregroundStatus: LiveData<Boolean> = _foregroundStatus

    /**
     * Starts at false, so observers see a value before any EventZoomMode arrives.
     */
    private val _isZoom = MutableLiveData<Boolean>(false)
    val isZoom: LiveData<Boolean> = _isZoom

    private var _isAudioCall = MutableLiveData<CallAudioState>()
    var isAudioCall: LiveData<CallAudioState> = _isAudioCall

    /**
     * Count of participant requests; init sets it to 0, which onParticipantsUpdate needs because
     * that method returns while the value is null.
     */
    private var _requestCount = MutableLiveData<Int>()
    var requestCount : LiveData<Int> = _requestCount

    init {
        // Must be set before initPodiumState below, which reads the conference type from it.
        conferenceManager = VCEngine.getManagers().appLogic.conferenceManager

        _podiumState.value = Default
        _requestCount.value = 0

        // A non-null initial audio state matters: the partial audio handlers clone this value and
        // skip the update when it is null.
        _currentAudioState.value = CurrentAudioState()

        // Registering delivers pending sticky events to the handlers straight away, so the
        // defaults above must already be set; the guard avoids a second registration of the same
        // instance, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        ParticipantsStorage.attachObserver(this)

        // Asks the audio manager for its current state; nothing is returned to this call.
        PrilavelAudioManager.Instance().RequestAudioState()
        initPodiumState()

        // Replaces the LiveData created above with the one held by a new
        // CurrentCallPageUIController, and points the public field at it so both refer to the same
        // instance.
        _isAudioCall = CurrentCallPageUIController().currentState
        isAudioCall = _isAudioCall
    }

    /**
     * Undoes both registrations from init, so no event or participant callback reaches a cleared
     * view model.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        ParticipantsStorage.detachObserver(this)
    }

    /**
     * Podium state applies only to role conferences without automatic selection. There it follows
     * the own profile's IsOnPodium, and it is OutOfPodium when the profile is missing. Every other
     * conference gets Default.
     */
    private fun initPodiumState() {
        if (conferenceManager.getCurrentConferenceType() == ConferenceType.ROLE && !conferenceManager.isAutoselector()) {
            val info = MyProfile.GetInfo()
            if (info != null && info.IsOnPodium()) {
                _podiumState.value = OnPodium
            } else {
                _podiumState.value = OutOfPodium
            }
        } else {
            _podiumState.value = Default
        }
    }

    /**
     * The event only triggers a check: the call state is read from the conference manager and
     * published only when it differs, so repeated events with the same state cause no update.
     * Entering CONFERENCE also signals that the self-view surface must be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventConferenceStateChanged) {
        AppLogger.d(TAG, "EventConferenceStateChanged")
        val newCallState: CallState = conferenceManager.getCallState()
        val lastCallState = _callState.value

        if (newCallState != lastCallState) {
            AppLogger.d(TAG, "${"CHANGE call state " + lastCallState?.name} to ${newCallState.name}")
            _callState.value = newCallState
            if (newCallState == CallState.CONFERENCE) {
                _shouldSetSelfviewSurface.value = Unit
            }
        }
        // Removing the sticky event keeps it from being delivered again to the next subscriber
        // that registers.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Leaving audio-only mode needs the self-view surface set again. The sticky event is not
     * removed, so a later registration receives the last one again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioCallStateChanged) {
        if (!event.AudioCall) {
            _shouldSetSelfviewSurface.value = Unit
        }
    }

    /**
     * Only a change for the own participant, matched by real id, updates isLeader; postValue hands
     * the value to the main thread asynchronously.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventLeaderStateChange) {
        AppLogger.d(TAG, "EventLeaderStateChange")
        val s = event.info.GetRealId()
        val info = MyProfile.GetInfo()
        if (s == info?.GetRealId())
            _isLeader.postValue(event.isLeader)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * VAD is published only on a change; for the first event the stored value is null, so a
     * non-null event always passes. A VAD change also re-evaluates the podium state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventOnVadChanged?) {
        if (event != null && _isVad.value != event.vadEnable) {
            _isVad.postValue(event.vadEnable)
            initPodiumState()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * As with the leader handler, only the own participant's change moves the podium state between
     * OnPodium and OutOfPodium.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventPodiumStateChange) {
        val myStateChange = event.info.GetRealId() == MyProfile.GetInfo()?.GetRealId()
        if (myStateChange)
            _podiumState.value = if (event.onPodium) OnPodium else OutOfPodium
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The background methods delegate directly to VirtualBackgroundHelper and change no LiveData
     * here.
     */
    fun saveNewBackground(result: Uri) {
        backgroundHelper.saveBackground(result)
    }

    fun getAllBackgrounds(): List<File> = backgroundHelper.getAllBackgrounds()

    fun setBackground(file: File) {
        backgroundHelper.setBackgroundByPreview(file)
    }

    fun setBackgroundBlur() {
        backgroundHelper.setBackgroundBlur()
    }

    fun disableVirtualBackground() {
        backgroundHelper.disableVirtualBackground()
    }

    fun getCurrentVirtualBackground(): String {
        return backgroundHelper.getCurrentVirtualBackground()
    }

    fun isCurrentVirtualBackground(file: File): Boolean {
        return backgroundHelper.isCurrentVirtualBackground(file)
    }

    /**
     * A full audio snapshot: a new CurrentAudioState is built from the event instead of a clone,
     * so every field is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioState) {
        val tmp = CurrentAudioState()
        tmp.audioDeviceList = event.AudioPairs
        tmp.isPlayerMuted = event.MutePlayer
        tmp.isRecorderMuted = event.MuteRecorder
        tmp.activePair = event.ActivePair
        tmp.selectedPair = event.SelectedPair
        _currentAudioState.value = tmp
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * A microphone permission granted (or taken) changes whether the recorder is muted: the state is asked for
     * again, and its snapshot replaces the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventAudioRecordGranted) {
        PrilavelAudioManager.Instance().RequestAudioState()
    }

    /** Likewise a camera permission changes what the camera may do: the video state is asked for again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventVideoRecordGranted) {
        VideoDeviceManager.Instance().RequestVideoState()
    }

    /**
     * Only an enabled pair becomes the active pair. If there is no current state, the return also
     * skips removing the sticky event, so it stays for later delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioPairChanged) {
        if (event.enabled) {
            val tmp = _currentAudioState.value?.clone()
            tmp?.activePair = event.pair
            _currentAudioState.value = tmp ?: return
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Each partial audio handler copies the current state, changes its own fields and sets the
     * copy, so observers get a new object. For example, a device-state event with RecorderIsMute
     * true replaces both mute flags and activePair but keeps selectedPair and the device list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioDeviceListChanged) {
        val tmp = _currentAudioState.value?.clone()
        tmp?.audioDeviceList = event.fullList
        _currentAudioState.value = tmp ?: return
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioDeviceState) {
        val tmp = _currentAudioState.value?.clone()
        tmp?.isRecorderMuted = event.RecorderIsMute
        tmp?.isPlayerMuted = event.PlayerIsMute
        tmp?.activePair = event.CurrentPair
        _currentAudioState.value = tmp ?: return
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventAudioPairSelected) {
        val tmp = _currentAudioState.value?.clone()
        tmp?.selectedPair = event.Pair
        _currentAudioState.value = tmp ?: return
        EventBus.getDefault().removeStickyEvent(event)
    }

    fun changeForegroundStatus(status : Boolean){
        _foregroundStatus.value = status
    }

    /**
     * The sticky zoom event is not removed, so the last zoom mode reaches any later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventZoomMode) {
        _isZoom.value = event.isZoom
    }

    /**
     * run on viewModelScope executes the block at once on the calling thread. The count is posted
     * only when it changed, e.g. from 3 to 4, and never while the stored value is null.
     */
    override fun onParticipantsUpdate() {
        viewModelScope.run {
            val oldValue = _requestCount.value ?: return@run
            val newValue = ParticipantsStorage.getParticipantsRequestCount()

            if (oldValue != newValue) {
                _requestCount.postValue(newValue)
            }
        }
    }

    /**
     * Unlike onParticipantsUpdate, a single participant update posts the count without comparing
     * it to the stored one.
     */
    override fun onParticipantUpdate(position: Int) {
        viewModelScope.run {
            _requestCount.postValue(ParticipantsStorage.getParticipantsRequestCount())
        }
    }
}
