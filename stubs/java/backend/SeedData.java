// Stand-in for the app's REST backend (app/api/SiteApi.java): the data it starts with and returns to on reset().
package backend;

import java.util.Arrays;

/** The seed: one user, one project with one construction and one contract, a few localized texts. */
public final class SeedData {
    public static final String MINIMUM_VERSION = "1.0.0";

    public static final String USER_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000001";
    public static final String USER_LOGIN = "site.engineer";
    public static final String USER_PASSWORD = "Site@12345";

    public static final String PROJECT_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000101";
    public static final String CONSTRUCTION_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000201";
    public static final String CONTRACT_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000301";

    private SeedData() {
    }

    public static Store create() {
        Store store = new Store();
        store.minimumVersion = MINIMUM_VERSION;

        Project project = new Project();
        project.id = PROJECT_ID;
        project.code = "GP01";
        project.name = "Green Park Residences";
        store.projects.put(project.id, project);

        Construction construction = new Construction();
        construction.id = CONSTRUCTION_ID;
        construction.projectId = PROJECT_ID;
        construction.code = "GP01-T1";
        construction.name = "Tower T1";
        store.constructions.put(construction.id, construction);

        Contract contract = new Contract();
        contract.id = CONTRACT_ID;
        contract.projectId = PROJECT_ID;
        contract.constructionId = CONSTRUCTION_ID;
        contract.code = "HD-GP01-T1-001";
        contract.name = "Structure works, Tower T1";
        store.contracts.put(contract.id, contract);

        User user = new User();
        user.id = USER_ID;
        user.username = USER_LOGIN;
        user.password = USER_PASSWORD;
        user.firstName = "Minh";
        user.lastName = "Nguyen";
        user.phoneNumber = "0900000001";
        user.roleName = "Site engineer";
        user.permissions.addAll(Arrays.asList("INSPECTION", "WORK_DIARY", "WORK_ITEM"));
        user.projectIds.add(PROJECT_ID);
        store.users.put(user.id, user);

        store.languages.add(new Language("INSPECTION", "Inspection", "Kiểm tra"));
        store.languages.add(new Language("WORK_DIARY", "Work diary", "Nhật ký công trình"));
        store.languages.add(new Language("WORK_ITEM", "Work item", "Hạng mục công việc"));
        store.languages.add(new Language("HANDOVER", "Handover of supplies", "Bàn giao vật tư"));
        return store;
    }
}
