/*
 * Publishes app events on the default EventBus through one shared instance. Each typed method
 * rejects null and posts the given object unchanged, so subscribers are matched by the event's
 * class. The two sync methods instead build a new flag event from a boolean and post it, then
 * store the same value in AppStorage. As a result, a subscriber that reads AppStorage during
 * delivery on the posting thread still sees the previous flag, while later reads match the last
 * posted value.
 */
package app.eventbus;

import app.model.state.AutoSuggestBinding;
import app.model.state.AutoSuggestCarrier;
import app.model.state.AutoSuggestHolder;
import app.model.state.AutoSuggestSlot;
import app.model.state.IdValueEntry;
import app.model.state.IdValueItem;
import app.model.state.IdValueLabel;
import app.model.state.IdValueTag;
import app.model.state.PullSyncFlag;
import app.model.state.PushSyncFlag;
import app.model.state.ReadStatus;
import app.model.state.SuccessFlag;
import app.model.state.TaskResult;

import app.storage.AppStorage;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class EventPoster {
    /**
     * Single shared instance; the constructor is private, so this is the only one.
     */
    public static final EventPoster instance = new EventPoster();

    private EventPoster() {
    }

    public final void postNotificationMarkRead(ReadStatus readStatus) {
        // The string passed to each null check only labels the exception message.
        Intrinsics.checkParameterIsNotNull(readStatus, "eventNotificationMardRead");
        EventBus.getDefault().post(readStatus);
    }

    public final void postPostHistory(TaskResult taskResult) {
        Intrinsics.checkParameterIsNotNull(taskResult, "eventPostHistory");
        EventBus.getDefault().post(taskResult);
    }

    public final void postSearchConstruction(AutoSuggestHolder autoSuggestHolder) {
        Intrinsics.checkParameterIsNotNull(autoSuggestHolder, "eventSearchConstruction");
        EventBus.getDefault().post(autoSuggestHolder);
    }

    public final void postSearchConstructionItems(IdValueEntry idValueEntry) {
        Intrinsics.checkParameterIsNotNull(idValueEntry, "eventSearchConstructionItems");
        EventBus.getDefault().post(idValueEntry);
    }

    public final void postSearchContract(AutoSuggestCarrier autoSuggestCarrier) {
        Intrinsics.checkParameterIsNotNull(autoSuggestCarrier, "eventSearchContract");
        EventBus.getDefault().post(autoSuggestCarrier);
    }

    public final void postSearchErrorContact(IdValueItem idValueItem) {
        Intrinsics.checkParameterIsNotNull(idValueItem, "eventSearchErrorContact");
        EventBus.getDefault().post(idValueItem);
    }

    public final void postSearchErrorGroup(IdValueTag idValueTag) {
        Intrinsics.checkParameterIsNotNull(idValueTag, "eventSearchErrorGroup");
        EventBus.getDefault().post(idValueTag);
    }

    public final void postSearchErrorItem(IdValueLabel idValueLabel) {
        Intrinsics.checkParameterIsNotNull(idValueLabel, "eventSearchErrorItem");
        EventBus.getDefault().post(idValueLabel);
    }

    public final void postSearchPhases(AutoSuggestSlot autoSuggestSlot) {
        Intrinsics.checkParameterIsNotNull(autoSuggestSlot, "eventSearchPhases");
        EventBus.getDefault().post(autoSuggestSlot);
    }

    public final void postSearchProject(AutoSuggestBinding autoSuggestBinding) {
        Intrinsics.checkParameterIsNotNull(autoSuggestBinding, "eventSearchProject");
        EventBus.getDefault().post(autoSuggestBinding);
    }

    public final void postUpdateInspectionsList(SuccessFlag successFlag) {
        Intrinsics.checkParameterIsNotNull(successFlag, "eventUpdateInspectionsList");
        EventBus.getDefault().post(successFlag);
    }

    // Posts the pull-sync state and persists it.
    public final void postSyncPull(boolean isSyncing) {
        // A fresh event object is created on every call, so subscribers never share a mutable flag
        // between posts.
        PullSyncFlag pullSyncFlag = new PullSyncFlag();
        pullSyncFlag.setSyncingPull(isSyncing);
        EventBus.getDefault().post(pullSyncFlag);
        // Stored after posting, so AppStorage.isSyncingPull reflects this value once post returns.
        AppStorage.instance.setSyncingPull(isSyncing);
    }

    // Posts the push-sync state and persists it.
    public final void postSyncPush(boolean isSyncing) {
        PushSyncFlag pushSyncFlag = new PushSyncFlag();
        pushSyncFlag.setSyncingPush(isSyncing);
        EventBus.getDefault().post(pushSyncFlag);
        // Same order as postSyncPull: post first, then AppStorage.setSyncingPush.
        AppStorage.instance.setSyncingPush(isSyncing);
    }
}
