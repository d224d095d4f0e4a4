/*
 * Chooses between the audio and video layout of the call page and publishes the choice in
 * currentState. EventBus handlers on the main thread each set one flag through a setter, and each
 * setter recomputes the state via updateCurrentState. The instance registers itself and computes a
 * first state in init. LiveData values may only be set on the main thread, so it must be built
 * there.
 */
package com.vc.gui.activities.call

import androidx.lifecycle.MutableLiveData
import com.vc.data.conference.ParticipantsStorage
import com.vc.events.EventDeviceStatusChangedConference
import com.vc.events.EventPageUpdate
import com.vc.events.EventStartSlideshow
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurrentCallPageUIController {

  private var isP2P = VCEngine.getManagers().appLogic.conferenceManager.isP2PCall
  var currentState = MutableLiveData<CallAudioState>(CallAudioState.AUDIO)
  private var myContentShowStatus = false
  private var allContentShowStatus = false
  private var allVideostate = false
  private var proximitySensorBlock = false

  init {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    updateCurrentState()
  }

  private fun setMyContentShowStatus(value: Boolean) {
    myContentShowStatus = value
    updateCurrentState()
  }

  private fun setAllContentShowStatus(value: Boolean) {
    allContentShowStatus = value
    updateCurrentState()
  }

  private fun setAllVideostate(value: Boolean) {
    allVideostate = value
    updateCurrentState()
  }

  private fun setProximitySensorBlock(value: Boolean) {
    proximitySensorBlock = value
    updateCurrentState()
  }

  private fun updateCurrentState() {
    // Read again on each update, so the decision uses the conference manager's current value
    // rather than the one read at construction.
    isP2P = VCEngine.getManagers().appLogic.conferenceManager.isP2PCall
    // Proximity block forces audio; otherwise a P2P call without any video or content stays audio
    if (proximitySensorBlock) {
      // Assigns only when the value differs, so observers are not notified of an unchanged state.
      currentState.value.let {
        if (it != CallAudioState.AUDIO) {
          currentState.value = CallAudioState.AUDIO
        }
      }
    } else if (isP2P && !allVideostate && !myContentShowStatus && !allContentShowStatus) {
      currentState.value.let {
        if (it != CallAudioState.AUDIO) {
          currentState.value = CallAudioState.AUDIO
        }
      }
    } else {
      // Reached for any non-P2P call, or for a P2P call where, e.g., the local slideshow started
      // or a participant reports video.
      currentState.value.let {
        if (it != CallAudioState.VIDEO) {
          currentState.value = CallAudioState.VIDEO
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: EventPageUpdate) {
    // A contentPageCount of 0 clears the flag; any other count, e.g. 2, sets it.
    setAllContentShowStatus(event.contentPageCount != 0)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: EventStartSlideshow) {
    setMyContentShowStatus(true)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: EventSlideShowStop) {
    setMyContentShowStatus(false)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: EventDeviceStatusChangedConference) {
    // True if at least one participant reports video. Participants without info or device status
    // are skipped, and an empty list gives false.
    var someOneHaveVideo = false
    for (part in ParticipantsStorage.participants) {
      part.info?.GetDeviceStatus()?.let {
        if (it.HasVideo())
          someOneHaveVideo = true
      }
    }
    setAllVideostate(someOneHaveVideo)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: EventProximityBlockStateChange) {
    setProximitySensorBlock(event.block)
  }
}
