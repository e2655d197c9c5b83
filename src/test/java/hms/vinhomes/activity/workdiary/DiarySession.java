package hms.vinhomes.activity.workdiary;

import android.content.Intent;

import app.api.ApiClient;
import app.model.auth.TokenResponse;
import app.model.diary.DiaryRecord;
import app.model.response.item.NamedItem;
import app.model.user.UserInfo;
import app.storage.AppStorage;
import backend.SeedData;
import backend.Session;
import backend.User;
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
        User user = host.backend.withStore(s -> s.users.get(userId));
        Session session = host.backend.withStore(s -> s.openSession(user));
        AppStorage.instance.setPolicyScreenState(1);
        AppStorage.instance.setResultDataLogin(GSON.fromJson(GSON.toJson(session), TokenResponse.class));
        AppStorage.instance.setResultUserProfile(GSON.fromJson(GSON.toJson(user), UserInfo.class));
        AppStorage.instance.setUserId(user.id);
        ApiClient.instance.setAuthToken(session.accessToken);
        AppStorage.instance.setHomeSelectedProject(named(SeedData.PROJECT_ID, "Green Park Residences"));
        AppStorage.instance.setHomeSelectedConstruction(named(SeedData.CONSTRUCTION_ID, "Tower T1"));
        AppStorage.instance.setHomeSelectedContract(named(SeedData.CONTRACT_ID, "Structure works, Tower T1"));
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

    private static NamedItem named(String id, String name) {
        NamedItem item = new NamedItem();
        item.setId(id);
        item.setName(name);
        return item;
    }
}
