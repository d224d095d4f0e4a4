/*
 * Keeps the conference's server recording state and two sets of peer ids as LiveData, updated by
 * EventBus handlers on the main thread. One set holds peers with a pending record request and the
 * other holds peers whose request was accepted. The recording policy from preferences settles an
 * incoming request: it is rejected or accepted through the JNI manager, or queued for the user and
 * resolved later by the accept and reject events. Each set change copies the current set, edits
 * the copy and assigns it, so observers receive a new instance rather than a mutated one.
 */
package com.vc.gui.activities.call

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vc.app.App
import com.vc.data.enums.AllowedVideoRecordingType
import com.vc.events.EventRecordRequestReceived
import com.vc.gui.logic.PeerConferenceNotificationQueue
import com.vc.interfaces.IContactsManager
import com.vc.interfaces.IPreferenceHolder
import com.vc.jnilib.convention.JniMethodConvention
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordingState {

  private val _serverRecordingState = MutableLiveData<ConfRecordingState>(ConfRecordingState.RS_NO_RECORDING)
  val serverRecordingState: LiveData<ConfRecordingState> = _serverRecordingState


  private val _recordRequestParticipantList = MutableLiveData<MutableSet<String>>(mutableSetOf())
  val recordRequestParticipantList: LiveData<MutableSet<String>> = _recordRequestParticipantList

  private val _recordAcceptedParticipantList = MutableLiveData<MutableSet<String>>(mutableSetOf())
  val recordAcceptedParticipantList: LiveData<MutableSet<String>> = _recordAcceptedParticipantList

  /**
   * These three getters look up their manager from VCEngine on each access instead of holding it.
   */
  private val preferenceHolder: IPreferenceHolder
    get() = VCEngine.getManagers().data.preferenceHolder

  private val jniManager: JniMethodConvention
    get() = VCEngine.getManagers().appLogic.jniManager

  private val contactManager: IContactsManager
    get() = VCEngine.getManagers().data.contactsManager


  init {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  override fun toString(): String {
    return "Server rs = $serverRecordingState, req = $recordRequestParticipantList, acept = $recordAcceptedParticipantList}"
  }

  /**
   * Sticky, so a state posted before this instance registered is delivered as soon as it
   * registers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEventMainThread(event: EventOnRecordStateUpdate) {
    _serverRecordingState.value = ConfRecordingState.fromInt(event.recordingState)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: EventRecordRequestReceived) {
    val requestRecordPolicyType = preferenceHolder.getAllowVideoRecordingType()
    // Any earlier acceptance for this peer is dropped first, so a repeated request is decided
    // anew; under ALWAYS, e.g., the peer is removed and then added back.
    val result = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
    result.remove(event.peerId)
    _recordAcceptedParticipantList.value = result
    when (requestRecordPolicyType) {
      AllowedVideoRecordingType.NEVER -> {
        jniManager.RejectRecordRequest(event.peerId)
      }
      AllowedVideoRecordingType.BY_REQUEST -> {
        // No JNI answer is given here; the peer stays in the pending set until an accept or reject
        // event removes it.
        PeerConferenceNotificationQueue.getInstance().addRecordRequest(event.peerId)
        // with the app in the background, also a notification that can answer the request
        if (!App.isAppForeground()) {
          VCEngine.getManagers().data.notificationsStorage.showConferenceRequest(Call.NotificationType.RECORD_REQUEST.ordinal, event.peerId, -1)
        }
        val requests = _recordRequestParticipantList.value?.toMutableSet() ?: mutableSetOf()
        requests.add(event.peerId)
        _recordRequestParticipantList.value = requests
      }
      AllowedVideoRecordingType.ONLY_FROM_MY_CONTACTS -> {
        // Accepted only if the peer passes IsInAB in the contacts manager; otherwise it is
        // rejected right away.
        if (contactManager.IsInAB(event.peerId)) {
          jniManager.AcceptRecordRequest(event.peerId)
          val accepted = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
          accepted.add(event.peerId)
          _recordAcceptedParticipantList.value = accepted
        } else {
          jniManager.RejectRecordRequest(event.peerId)
        }
      }
      AllowedVideoRecordingType.ALWAYS -> {
        jniManager.AcceptRecordRequest(event.peerId)
        val accepted = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
        accepted.add(event.peerId)
        _recordAcceptedParticipantList.value = accepted
      }
      else -> {}
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEventMainThread(event: EventOnAcceptRecordRequest) {
    // Moves the peer from pending to accepted; a peer that was not pending is still added to the
    // accepted set.
    val requests = _recordRequestParticipantList.value?.toMutableSet() ?: mutableSetOf()
    requests.remove(event.peerId)
    _recordRequestParticipantList.value = requests

    val accepted = _recordAcceptedParticipantList.value?.toMutableSet() ?: mutableSetOf()
    accepted.add(event.peerId)
    _recordAcceptedParticipantList.value = accepted
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEventMainThread(event: EventOnRejectRecordRequest) {
    // Only clears the pending entry; the accepted set is left unchanged.
    val requests = _recordRequestParticipantList.value?.toMutableSet() ?: mutableSetOf()
    requests.remove(event.peerId)
    _recordRequestParticipantList.value = requests
  }
}
