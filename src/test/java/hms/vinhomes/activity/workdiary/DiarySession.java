package hms.vinhomes.activity.workdiary;

import android.content.Intent;

import app.model.diary.DiaryRecord;
import com.google.gson.Gson;
import hms.vinhomes.activity.workdiary.detail.WDDetailActivity;
import host.AppHost;

import org.robolectric.RuntimeEnvironment;

/** A device where a seeded user has logged in and picked the seed project, as the app stores it. */
public final class DiarySession {
    private static final Gson GSON = new Gson();

    private DiarySession() {
    }

    public static AppHost as(String userId) {
        AppHost host = new AppHost();
        login(host, userId);
        return host;
    }

    /** The user's login and the project selection, as LoginActivity and the home screen store them. */
    public static void login(AppHost host, String userId) {
        host.login(userId).selectSeedContract();
    }

    /** The intent the list builds for a diary's detail. */
    public static Intent detail(String diaryId) {
        return new Intent(RuntimeEnvironment.getApplication(), WDDetailActivity.class).putExtra("KEY_WORK_DIARY_ID", diaryId);
    }

    /** The backend's diary as the app reads it, or null once deleted. */
    public static DiaryRecord stored(AppHost host, String diaryId) {
        String json = host.backend.withStore(s -> s.diaryJson(diaryId));
        return GSON.fromJson(json, DiaryRecord.class);
    }
}
