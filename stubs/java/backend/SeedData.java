// Stand-in for the app's REST backend (app/api/SiteApi.java): the data it starts with and returns to on reset().
package backend;

import java.util.Arrays;

/** The seed: one user, one project with two constructions and a contract each, a few localized texts. */
public final class SeedData {
    public static final String MINIMUM_VERSION = "1.0.0";

    public static final String USER_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000001";
    public static final String USER_LOGIN = "site.engineer";
    public static final String USER_PASSWORD = "Site@12345";
    public static final String USER_EMAIL = "minh.nguyen@greenpark.example";
    public static final String CHAT_APPLICATION_KEY = "2c7d1f0e9b6a4e35a8f1c3d5b7e90a12";

    public static final String PROJECT_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000101";
    public static final String CONSTRUCTION_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000201";
    public static final String CONTRACT_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000301";
    /** A second construction of the project, with its own contract. */
    public static final String CONSTRUCTION_2_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000202";
    public static final String CONTRACT_2_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000302";
    /** The permissions that show the seven entries of the home menu. */
    public static final String[] HOME_MENU_PERMISSIONS = {"manage-process.view", "guide-line.view",
            "inspection.view", "chat.view", "search.view", "work-diary.view", "handover-request-app.view"};

    /** Inspections: the vendor of the contract, a site inspector and a vendor user. */
    public static final String VENDOR_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000401";
    public static final String VENDOR_NAME = "Hoa Binh Construction";
    public static final String INSPECTOR_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000002";
    public static final String INSPECTOR_LOGIN = "inspector";
    public static final String VENDOR_USER_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000003";
    public static final String VENDOR_USER_LOGIN = "vendor.lead";
    /** Seed inspections: new and serious, sent, confirmed, denied and serious. */
    public static final String INSPECTION_NEW = "5f0c2a3e-1b7d-4c1a-9f3e-000000000601";
    public static final String INSPECTION_SENT = "5f0c2a3e-1b7d-4c1a-9f3e-000000000602";
    public static final String INSPECTION_CONFIRMED = "5f0c2a3e-1b7d-4c1a-9f3e-000000000603";
    public static final String INSPECTION_DENIED = "5f0c2a3e-1b7d-4c1a-9f3e-000000000604";

    /** Process manager: the project's phases and the contract's approved files. */
    public static final String PHASE_FOUNDATION = "5f0c2a3e-1b7d-4c1a-9f3e-000000000701";
    public static final String PHASE_STRUCTURE = "5f0c2a3e-1b7d-4c1a-9f3e-000000000702";
    public static final String FILE_DRAWINGS = "5f0c2a3e-1b7d-4c1a-9f3e-000000000801";

    /** Work diaries of the project: new (two entries, dated today), new (one entry), sent, approved, denied. */
    public static final String DIARY_NEW = "5f0c2a3e-1b7d-4c1a-9f3e-000000000901";
    public static final String DIARY_NEW_SINGLE = "5f0c2a3e-1b7d-4c1a-9f3e-000000000902";
    public static final String DIARY_SENT = "5f0c2a3e-1b7d-4c1a-9f3e-000000000903";
    public static final String DIARY_APPROVED = "5f0c2a3e-1b7d-4c1a-9f3e-000000000904";
    public static final String DIARY_DENIED = "5f0c2a3e-1b7d-4c1a-9f3e-000000000905";
    /** The seed user writes diaries; the site manager approves them. */
    public static final String[] DIARY_WRITER_PERMISSIONS = {"work-diary.create", "work-diary.update",
            "work-diary.delete", "work-diary.send_workDiary"};
    public static final String APPROVER_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000004";
    public static final String APPROVER_LOGIN = "site.manager";
    public static final String VENDOR_2_ID = "5f0c2a3e-1b7d-4c1a-9f3e-000000000402";

    /** Look up: a document of the seed contract and a construction guideline. */
    public static final String DOCUMENT_PERMIT = "5f0c2a3e-1b7d-4c1a-9f3e-000000001001";
    public static final String GUIDELINE_HONEYCOMB = "5f0c2a3e-1b7d-4c1a-9f3e-000000001101";

    /** Handover requests of the project: waiting (one contractor), refused (two), handed over. */
    public static final String HANDOVER_WAITING = "5f0c2a3e-1b7d-4c1a-9f3e-000000001201";
    public static final String HANDOVER_REFUSED = "5f0c2a3e-1b7d-4c1a-9f3e-000000001202";
    public static final String HANDOVER_DONE = "5f0c2a3e-1b7d-4c1a-9f3e-000000001203";

    /** Notifications of the seed user, one per entity code (see seedNotifications). */
    public static final String NOTIFICATION_INSPECTION = "5f0c2a3e-1b7d-4c1a-9f3e-000000001401";
    public static final String NOTIFICATION_DIARY = "5f0c2a3e-1b7d-4c1a-9f3e-000000001402";
    public static final String NOTIFICATION_HANDOVER = "5f0c2a3e-1b7d-4c1a-9f3e-000000001403";
    public static final String NOTIFICATION_WORK_ITEMS = "5f0c2a3e-1b7d-4c1a-9f3e-000000001404";
    public static final String WORK_ITEM_1 = "5f0c2a3e-1b7d-4c1a-9f3e-000000001501";
    public static final String WORK_ITEM_2 = "5f0c2a3e-1b7d-4c1a-9f3e-000000001502";
    /** Work items: 1 at 40% due in 3 days, 2 done, 3 overdue at 20% with its work running. */
    public static final String WORK_ITEM_3 = "5f0c2a3e-1b7d-4c1a-9f3e-000000001503";

    private SeedData() {
    }

    public static Store create() {
        Store store = new Store();
        store.minimumVersion = MINIMUM_VERSION;
        store.chatApplicationKey = CHAT_APPLICATION_KEY;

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
        contract.vendorId = VENDOR_ID;
        contract.totalWorkItems = 12;
        store.contracts.put(contract.id, contract);
        seedSecondConstruction(store);

        User user = new User();
        user.id = USER_ID;
        user.username = USER_LOGIN;
        user.password = USER_PASSWORD;
        user.firstName = "Minh";
        user.lastName = "Nguyen";
        user.phoneNumber = "0900000001";
        user.email = USER_EMAIL;
        user.roleName = "Site engineer";
        user.permissions.addAll(Arrays.asList(HOME_MENU_PERMISSIONS));
        user.projectIds.add(PROJECT_ID);
        store.users.put(user.id, user);

        store.languages.add(new Language("INSPECTION", "Inspection", "Kiểm tra"));
        store.languages.add(new Language("WORK_DIARY", "Work diary", "Nhật ký công trình"));
        store.languages.add(new Language("WORK_ITEM", "Work item", "Hạng mục công việc"));
        store.languages.add(new Language("HANDOVER", "Handover of supplies", "Bàn giao vật tư"));
        seedInspections(store);

        seedProcessManager(store);
        seedDiaries(store);
        seedLookup(store);
        seedHandover(store);
        seedNotifications(store);
        seedWorkItems(store);
        return store;
    }

    /** The seed user's notifications, one per entity code the app routes, newest first; all unread. */
    private static void seedNotifications(Store store) {
        notification(store, NOTIFICATION_INSPECTION, "INSPECTION", "New inspection", "Honeycombing on column C3, level 5",
                "2024-05-06T08:30:00.0000000Z", INSPECTION_NEW);
        notification(store, NOTIFICATION_DIARY, "WORKDIARY", "Work diary approved", "Your work diary was approved",
                "2024-05-05T16:00:00.0000000Z", DIARY_APPROVED);
        notification(store, NOTIFICATION_HANDOVER, "HANDOVER_REQUEST_ASSIGN_RECEIVER", "Handover BG-0001",
                "You receive the supplies of handover BG-0001", "2024-05-05T09:15:00.0000000Z", HANDOVER_WAITING);
        // The ids are those of the contract's first two work items (seedWorkItems).
        notification(store, NOTIFICATION_WORK_ITEMS, "WORKITEM_ASSIGN_JOB", "New jobs", "Two work items were assigned to you",
                "2024-05-04T10:00:00.0000000Z", WORK_ITEM_1, WORK_ITEM_2);
    }

    private static void notification(Store store, String id, String code, String title, String message, String date,
            String... entityIds) {
        NotificationLog n = new NotificationLog();
        n.id = id;
        n.userId = USER_ID;
        n.title = title;
        n.message = message;
        n.entityCode = code;
        n.entityId.addAll(Arrays.asList(entityIds));
        n.projectId = PROJECT_ID;
        n.contractId = CONTRACT_ID;
        n.contractCode = store.contracts.get(CONTRACT_ID).code;
        n.contractName = store.contracts.get(CONTRACT_ID).name;
        n.createdDate = date;
        store.notificationLogs.add(n);
    }

    private static void seedWorkItems(Store store) {
        store.users.get(USER_ID).permissions.add("manage-process.evaluate");
        WorkItemEndpoints.Detail bracing = new WorkItemEndpoints.Detail("cd-1-2", "Bracing and ties", 0);
        bracing.noteTemplate = Arrays.asList("Add bracing", "Tighten the ties");
        WorkItemEndpoints.WorkItem columns = workItem(store, WORK_ITEM_1, "Column formwork, level 5", "m2", -10, 3, 40,
                new WorkItemEndpoints.Zone("Level 5",
                        new WorkItemEndpoints.Checklist("cl-formwork", "Formwork", 1,
                                new WorkItemEndpoints.Detail("cd-1-1", "Dimensions and plumb", 2), bracing),
                        new WorkItemEndpoints.Checklist("cl-release", "Release agent", 0,
                                new WorkItemEndpoints.Detail("cd-1-3", "Applied evenly", 2))));
        history(store, columns, 40, "Formwork set on half of the columns", "wi-columns.jpg");
        WorkItemEndpoints.WorkItem slab = workItem(store, WORK_ITEM_2, "Slab concrete, level 4", "m3", -20, -5, 100,
                new WorkItemEndpoints.Zone("Level 4", new WorkItemEndpoints.Checklist("cl-pour", "Pouring", 0,
                        new WorkItemEndpoints.Detail("cd-2-1", "Slump test", 2), new WorkItemEndpoints.Detail("cd-2-2", "Curing", 2))));
        history(store, slab, 100, "Slab poured and cured", null);
        WorkItemEndpoints.WorkItem walls = workItem(store, WORK_ITEM_3, "Masonry walls, level 3", "m2", -30, -2, 20,
                new WorkItemEndpoints.Zone("Level 3", new WorkItemEndpoints.Checklist("cl-walls", "Walls", 0,
                        new WorkItemEndpoints.Detail("cd-3-1", "Mortar joints", 0))));
        walls.totalTime = 3600L;
        walls.lastStartTime = WorkItemEndpoints.date(System.currentTimeMillis() - 60_000, false);
        walls.runningUserId = USER_ID;
        WorkItemEndpoints.Deleted removed = new WorkItemEndpoints.Deleted();
        removed.contractId = CONTRACT_ID;
        removed.id = "wi-delete-1";
        removed.workItemId = "wi-removed";
        removed.latestRecordDateTime = System.currentTimeMillis();
        store.deletedWorkItems.add(removed);
    }

    private static WorkItemEndpoints.WorkItem workItem(Store store, String id, String name, String uom, int startDays,
            int endDays, int progress, WorkItemEndpoints.Zone zone) {
        WorkItemEndpoints.WorkItem item = new WorkItemEndpoints.WorkItem(CONTRACT_ID, id, name, uom, startDays, endDays, progress,
                Arrays.asList("Tower T1", zone.zone), zone);
        item.vendorId = VENDOR_ID;
        item.vendorName = VENDOR_NAME;
        // A stamp of its own, oldest first as seeded (its seeded history's a day earlier): a pull asks
        // only for the records after the newest it stored.
        item.latestRecordDateTime = System.currentTimeMillis() - 60_000L + store.workItems.size();
        store.workItems.put(id, item);
        return item;
    }

    private static void history(Store store, WorkItemEndpoints.WorkItem item, int progress, String notes, String photo) {
        WorkItemEndpoints.History history = new WorkItemEndpoints.History();
        history.id = store.newId();
        history.workItemId = item.id;
        history.progress = progress;
        history.notes = notes;
        history.createdDate = WorkItemEndpoints.date(System.currentTimeMillis() - 86_400_000L, true);
        history.latestRecordDateTime = item.latestRecordDateTime - 86_400_000L;
        history.quantity = 50.0;
        history.checklists = Json.GSON.toJson(item.workItemChecklists);
        if (photo != null) {
            WorkItemEndpoints.Image image = new WorkItemEndpoints.Image();
            image.id = store.newId();
            image.url = "http://localhost:" + SiteBackend.DEFAULT_PORT + "/api/photos/" + photo;
            history.images.add(image);
            history.totalImages = 1;
        }
        item.histories.add(history);
    }

    private static void seedHandover(Store store) {
        store.users.get(USER_ID).permissions.add("handover-request-app.update");
        String vendor2 = store.vendors.get(VENDOR_2_ID);
        handover(store, HANDOVER_WAITING, "BG-0001", "2024-05-06T08:00:00", "1", "2", "Hoa Binh Trading", null,
                new HandoverEndpoints.Vendor(VENDOR_ID, VENDOR_NAME,
                        new HandoverEndpoints.Material("hm-1", "mat-cement", "Cement PCB40", "Bag 50 kg", "bag", "100.000", "100.000"),
                        new HandoverEndpoints.Material("hm-2", "mat-steel", "Rebar D16", "CB400", "ton", "2.500", "2.500")));
        HandoverEndpoints.HandoverRequest refused = handover(store, HANDOVER_REFUSED, "BG-0002", "2024-05-20T08:00:00",
                "3", "7", "Central warehouse", "The sand of the first delivery was wet: count it again.",
                new HandoverEndpoints.Vendor(VENDOR_ID, VENDOR_NAME,
                        new HandoverEndpoints.Material("hm-3", "mat-sand", "Sand", "Yellow sand", "m3", "30.000", "50.000")),
                new HandoverEndpoints.Vendor(VENDOR_2_ID, vendor2,
                        new HandoverEndpoints.Material("hm-4", "mat-sand", "Sand", "Yellow sand", "m3", "20.000", "50.000")));
        HandoverEndpoints.Image image = new HandoverEndpoints.Image();
        image.fileId = "5f0c2a3e-1b7d-4c1a-9f3e-000000001301";
        image.fileUrl = "https://localhost:" + (SiteBackend.DEFAULT_PORT + 1) + "/api/inspection-images/" + image.fileId;
        store.files.put(image.fileId, InspectionEndpoints.PNG);
        refused.images.add(image);
        HandoverEndpoints.Material brick = new HandoverEndpoints.Material("hm-5", "mat-brick", "Brick", "Tunnel brick", "piece", "5000.000", "0.000");
        brick.actualQuantity = "5000.000";
        brick.quality = 1;
        handover(store, HANDOVER_DONE, "BG-0003", "2024-04-02T08:00:00", "2", "5", "Hoa Binh Trading", null,
                new HandoverEndpoints.Vendor(VENDOR_ID, VENDOR_NAME, brick));
    }

    private static HandoverEndpoints.HandoverRequest handover(Store store, String id, String code, String date,
            String source, String status, String provider, String comment, HandoverEndpoints.Vendor... vendors) {
        HandoverEndpoints.HandoverRequest request = new HandoverEndpoints.HandoverRequest();
        request.id = id;
        request.projectId = PROJECT_ID;
        request.handoverCode = code;
        request.handoverDate = date;
        request.handoverSource = source;
        request.handoverType = "1";
        request.providerName = provider;
        request.comment = comment;
        request.vendors.addAll(Arrays.asList(vendors));
        store.handoverRequests.put(id, request.setStatus(status));
        return request;
    }

    private static void seedSecondConstruction(Store store) {
        Construction construction = new Construction();
        construction.id = CONSTRUCTION_2_ID;
        construction.projectId = PROJECT_ID;
        construction.code = "GP01-T2";
        construction.name = "Tower T2";
        store.constructions.put(construction.id, construction);
        Contract contract = new Contract();
        contract.id = CONTRACT_2_ID;
        contract.projectId = PROJECT_ID;
        contract.constructionId = CONSTRUCTION_2_ID;
        contract.code = "HD-GP01-T2-001";
        contract.name = "Structure works, Tower T2";
        contract.vendorId = VENDOR_ID;
        contract.totalWorkItems = 7;
        store.contracts.put(contract.id, contract);
    }

    private static void seedInspections(Store store) {
        store.vendors.put(VENDOR_ID, VENDOR_NAME);
        User inspector = user(store, INSPECTOR_ID, INSPECTOR_LOGIN, "Inspect@123", "Lan", "Pham", false);
        inspector.permissions.addAll(Arrays.asList("inspection.view", "inspection.create", "inspection.update",
                "inspection.delete", "inspection.chat"));
        User vendor = user(store, VENDOR_USER_ID, VENDOR_USER_LOGIN, "Vendor@123", "Binh", "Tran", true);
        vendor.vendorId = VENDOR_ID;
        vendor.permissions.add("inspection.view");

        store.inspectionContacts.add(new Option("contact-1", "Tran Van Binh", "binh@hoabinh.vn", VENDOR_ID));
        store.inspectionContacts.add(new Option("contact-2", "Le Thi Hoa", "hoa@hoabinh.vn", VENDOR_ID));
        store.inspectionGroups.add(new Option("group-structure", "Structure", null, null));
        store.inspectionGroups.add(new Option("group-finishing", "Finishing", null, null));
        store.issueItems.add(new Option("issue-concrete", "Concrete", null, null));
        store.issueItems.add(new Option("issue-honeycomb", "Honeycombing", null, "issue-concrete"));
        store.issueItems.add(new Option("issue-cracks", "Cracks", null, "issue-concrete"));
        store.issueItems.add(new Option("issue-masonry", "Masonry", null, null));
        store.issueItems.add(new Option("issue-uneven", "Uneven wall", null, "issue-masonry"));

        inspection(store, INSPECTION_NEW, 1, true, 0, 1, "Honeycombing on column C3, level 5", null, 2);
        inspection(store, INSPECTION_SENT, 2, false, 1, 4, "Wall out of plumb in room 502", null, 1);
        inspection(store, INSPECTION_CONFIRMED, 3, false, 0, 2, "Crack in slab S12", "Will re-plaster by Friday", 1);
        inspection(store, INSPECTION_DENIED, 4, true, 0, 2, "Crack in beam B7", "Within tolerance", 1);
    }

    private static User user(Store store, String id, String login, String password, String first, String last,
            boolean isVendor) {
        User user = new User();
        user.id = id;
        user.username = login;
        user.password = password;
        user.firstName = first;
        user.lastName = last;
        user.isVendor = isVendor;
        user.roleName = isVendor ? "Vendor" : "Site inspector";
        user.projectIds.add(PROJECT_ID);
        store.users.put(id, user);
        return user;
    }

    /** An inspection of the seed contract; group and item are indexes into the seed lists. */
    private static void inspection(Store store, String id, int status, boolean serious, int group, int item,
            String notes, String vendorComment, int photos) {
        Inspection i = new Inspection();
        Option inspectionGroup = store.inspectionGroups.get(group);
        Option issueItem = store.issueItems.get(item);
        Option issueGroup = store.issueItems.stream().filter(o -> o.id.equals(issueItem.parentId)).findFirst().get();
        Option reporter = store.inspectionContacts.get(store.inspections.size() % 2);
        i.id = id;
        i.code = "INSP-00" + (store.inspections.size() + 1);
        i.projectId = PROJECT_ID;
        i.contractId = CONTRACT_ID;
        i.vendorId = VENDOR_ID;
        i.vendorName = VENDOR_NAME;
        i.inspectionGroupId = inspectionGroup.id;
        i.inspectionGroupName = inspectionGroup.name;
        i.issueGroupId = issueGroup.id;
        i.issueGroupName = issueGroup.name;
        i.issueItemId = issueItem.id;
        i.issueItemName = issueItem.name;
        i.notes = notes;
        i.serious = serious;
        i.reporterId = reporter.id;
        i.reporterName = reporter.name;
        i.reporterEmail = reporter.email;
        i.creatorName = "Lan Pham";
        i.creatorEmail = INSPECTOR_LOGIN;
        i.vendorComment = vendorComment;
        i.setStatus(status);
        InspectionEndpoints.stamp(i, System.currentTimeMillis() - (store.inspections.size() + 1) * 3_600_000L);
        for (int n = 0; n < photos; n++) {
            Inspection.Image image = new Inspection.Image();
            image.id = id + "-photo-" + n;
            image.url = "http://localhost:" + SiteBackend.DEFAULT_PORT + "/api/inspection-images/" + image.id;
            store.files.put(image.id, InspectionEndpoints.PNG);
            i.images.add(image);
        }
        store.inspections.put(id, i);
    }

    private static void seedProcessManager(Store store) {
        store.phases.add(new ProcessEndpoints.Phase(PROJECT_ID, PHASE_FOUNDATION, "Phase 1 - Foundation"));
        store.phases.add(new ProcessEndpoints.Phase(PROJECT_ID, PHASE_STRUCTURE, "Phase 2 - Structure"));
        store.approvedFiles.add(new ProcessEndpoints.ApprovedFile(CONTRACT_ID, FILE_DRAWINGS, "Structural drawings T1"));
        store.approvedFiles.add(new ProcessEndpoints.ApprovedFile(CONTRACT_ID, "5f0c2a3e-1b7d-4c1a-9f3e-000000000802", "Piling method statement"));
        store.approvedFiles.add(new ProcessEndpoints.ApprovedFile(CONTRACT_ID, "5f0c2a3e-1b7d-4c1a-9f3e-000000000803", "Site safety plan"));
        store.schedules.add(new ProcessEndpoints.Schedule(CONTRACT_ID, PHASE_FOUNDATION, "Bored piles", 100));
        store.schedules.add(new ProcessEndpoints.Schedule(CONTRACT_ID, PHASE_FOUNDATION, "Basement excavation", 100));
        store.schedules.add(new ProcessEndpoints.Schedule(CONTRACT_ID, PHASE_STRUCTURE, "Concrete frame, floors 1-10", 60));
        store.schedules.add(new ProcessEndpoints.Schedule(CONTRACT_ID, PHASE_STRUCTURE, "Tower crane and hoists", 100));
        store.schedules.add(new ProcessEndpoints.Schedule(CONTRACT_ID, PHASE_STRUCTURE, "Concrete frame, floors 11-20", 0));
    }

    private static void seedLookup(Store store) {
        String[] documents = {DOCUMENT_PERMIT, "Construction permit T1", "5f0c2a3e-1b7d-4c1a-9f3e-000000001002",
                "Fire safety design approval", "5f0c2a3e-1b7d-4c1a-9f3e-000000001003", "Environmental impact assessment"};
        for (int i = 0; i < documents.length; i += 2) {
            store.contractRecords.add(new ProcessEndpoints.ApprovedFile(CONTRACT_ID, documents[i], documents[i + 1]));
        }
        store.legalRecords.add(new LookupEndpoints.LegalRecord(CONTRACT_ID, "legal-1", "PL-01", "Land use right certificate", true));
        store.legalRecords.add(new LookupEndpoints.LegalRecord(CONTRACT_ID, "legal-2", "PL-02", "Fire safety acceptance", false));
        store.legalRecords.add(new LookupEndpoints.LegalRecord(CONTRACT_ID, "legal-3", "PL-03", "Construction permit", true));
        String[][] guidelines = {
                {GUIDELINE_HONEYCOMB, "HD-01", "Honeycombing in concrete columns", "TCVN 4453:1995", "Structure", "Concrete",
                        "Voids and exposed aggregate on the column surface after stripping",
                        "Poor vibration; mortar leaking through formwork joints",
                        "Lower bearing capacity; rebar exposed to corrosion",
                        "Chip out loose concrete, clean, and fill with non-shrink grout"},
                {"5f0c2a3e-1b7d-4c1a-9f3e-000000001102", "HD-02", "Cracks in plastered walls", "TCVN 9377-2:2012", "Finishing", "Plaster",
                        "Hairline cracks across the plaster", "Plaster applied too thick in one coat", "Water ingress, poor finish",
                        "Cut the crack open, fill with elastic filler, re-paint"}};
        for (String[] g : guidelines) {
            LookupEndpoints.Guideline guideline = new LookupEndpoints.Guideline();
            guideline.id = g[0];
            guideline.code = g[1];
            guideline.name = g[2];
            guideline.buildingCode = g[3];
            guideline.firstLevel = g[4];
            guideline.secondLevel = g[5];
            guideline.problemDetail = g[6];
            guideline.reasonDetail = g[7];
            guideline.impactDetail = g[8];
            guideline.resoleDetail = g[9];
            store.guidelines.add(guideline);
        }
    }

    private static void seedDiaries(Store store) {
        store.users.get(USER_ID).permissions.addAll(Arrays.asList(DIARY_WRITER_PERMISSIONS));
        User approver = user(store, APPROVER_ID, APPROVER_LOGIN, "Manage@123", "Hùng", "Lê", false);
        approver.roleName = "Site manager";
        approver.permissions.addAll(Arrays.asList("work-diary.view", "work-diary.approve_workDiary"));
        store.vendors.put(VENDOR_2_ID, "An Phát Electrical");
        String[][] options = {{"weather", "weather-sunny", "Sunny"}, {"weather", "weather-rain", "Light rain"},
                {"criteria", "criteria-good", "Good"}, {"criteria", "criteria-fix", "Needs improvement"},
                {"material", "material-concrete", "Concrete B25"}, {"material", "material-rebar", "Rebar D16"},
                {"machine", "machine-crane", "Tower crane"}, {"machine", "machine-pump", "Concrete pump"},
                {"workitem", "workitem-formwork", "Column C3 formwork"}, {"workitem", "workitem-slab", "Slab S12 concreting"}};
        for (String[] o : options) {
            store.diaryOptions.add(new Option(o[1], o[2], null, o[0]));
        }
        diary(store, DIARY_NEW, 1, CONSTRUCTION_ID, 0, null, entry(VENDOR_ID, 25, "Formwork of columns C1-C6, level 5", true),
                entry(VENDOR_2_ID, 6, "Cable trays, level 3", false));
        diary(store, DIARY_NEW_SINGLE, 1, CONSTRUCTION_2_ID, 1, null, entry(VENDOR_ID, 18, "Rebar of slab S12", false));
        diary(store, DIARY_SENT, 5, CONSTRUCTION_ID, 2, null, entry(VENDOR_ID, 30, "Concreting of slab S12", true));
        diary(store, DIARY_APPROVED, 3, CONSTRUCTION_ID, 5, null, entry(VENDOR_ID, 22, "Stripping formwork, level 4", false));
        diary(store, DIARY_DENIED, 4, CONSTRUCTION_2_ID, 3, "Weather rows are missing the afternoon rain",
                entry(VENDOR_2_ID, 8, "Lighting of the lobby", false));
    }

    private static DiaryEndpoints.Entry entry(String vendorId, long workers, String work, boolean full) {
        DiaryEndpoints.Entry e = new DiaryEndpoints.Entry();
        e.vendorId = vendorId;
        e.numberOfWorkers = workers;
        e.numberOfTechnical = workers / 5;
        e.sanitationId = "criteria-good";
        e.safetyId = "criteria-good";
        e.fireId = full ? "criteria-fix" : "criteria-good";
        e.fireNote = full ? "Extinguisher missing at stair 2" : null;
        e.workPerformed = work;
        e.mainContentArising = full ? "Late delivery of rebar" : "None";
        e.evaluationConstructionProgress = "On schedule";
        e.workItemIds.add("workitem-formwork");
        e.materials.add(material("material-concrete", 1, null));
        e.machines.add(new DiaryEndpoints.Machine());
        e.machines.get(0).machineId = "machine-crane";
        e.machines.get(0).quantity = 1;
        e.acceptanceWorkDetails.add(new DiaryEndpoints.Acceptance());
        e.acceptanceWorkDetails.get(0).title = "Formwork alignment";
        e.acceptanceWorkDetails.get(0).status = 1;
        if (full) {
            e.workItemIds.add("workitem-slab");
            e.materials.add(material("material-rebar", 0, "Rust on bars"));
            e.acceptanceWorkDetails.add(new DiaryEndpoints.Acceptance());
            e.acceptanceWorkDetails.get(1).title = "Cover of rebar";
            e.acceptanceWorkDetails.get(1).status = 0;
            e.acceptanceWorkDetails.get(1).note = "Spacers missing";
        }
        return e;
    }

    private static DiaryEndpoints.Material material(String id, int status, String note) {
        DiaryEndpoints.Material m = new DiaryEndpoints.Material();
        m.materialId = id;
        m.status = status;
        m.note = note;
        return m;
    }

    /** A diary of the seed user, dated daysAgo days before today, with two weather rows. */
    private static void diary(Store store, String id, int status, String groupId, int daysAgo, String reason,
            DiaryEndpoints.Entry... entries) {
        DiaryEndpoints.Diary d = new DiaryEndpoints.Diary();
        User creator = store.users.get(USER_ID);
        String day = java.time.LocalDate.now().minusDays(daysAgo).toString();
        d.id = id;
        d.projectId = PROJECT_ID;
        d.groupId = groupId;
        d.status = status;
        d.date = day + "T08:00:00";
        d.createdDate = day + "T07:30:00.0000000Z";
        d.createdBy = creator.id;
        d.creator = creator.firstName + " " + creator.lastName;
        d.creatorEmail = creator.email;
        d.cancelReason = reason;
        d.approvedBy = status == 3 || status == 4 ? APPROVER_ID : null;
        String[][] weathers = {{"weather-sunny", "07:00", "11:30", "Dry"}, {"weather-rain", "13:00", "14:30", "Work paused 30 minutes"}};
        for (String[] w : weathers) {
            DiaryEndpoints.Weather weather = new DiaryEndpoints.Weather();
            weather.id = store.newId();
            weather.weatherId = w[0];
            weather.weatherName = DiaryEndpoints.name(store, w[0]);
            weather.startDate = day + "T" + w[1] + ":00";
            weather.endDate = day + "T" + w[2] + ":00";
            weather.note = w[3];
            d.weathers.add(weather);
        }
        for (DiaryEndpoints.Entry e : entries) {
            d.humanWithMachines.add(DiaryEndpoints.names(store, e));
        }
        DiaryEndpoints.refresh(store, d);
        store.diaries.put(id, d);
    }
}
