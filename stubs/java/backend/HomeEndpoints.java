// Stand-in for the app's REST backend (app/api/SiteApi.java): the home screen's endpoints (project, construction and contract choices, contract info, unread count).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SiteApi.getProjectOptions, getConstructionOptions, getContractOptions (NamedItem lists filtered
 * by searchTerm, contracts also by ConstructionId), getContractInfo (VendorWorkSummary) and
 * getTotalUnreadCount. A user sees only the projects he works on.
 */
final class HomeEndpoints {
    private final SiteBackend backend;

    HomeEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("ddl/projects/", Router.Access.LOGIN, this::projects);
        router.get("ddl/{projectId}/constructions/", Router.Access.LOGIN, this::constructions);
        router.get("ddl/{projectId}/contracts/", Router.Access.LOGIN, this::contracts);
        router.get("contracts/{contractId}/info/", Router.Access.LOGIN, this::contractInfo);
        router.get("notificationlogs/total-unread/", Router.Access.LOGIN,
                request -> Reply.ok(backend.store().notificationLogs.stream()
                        .filter(n -> request.user().id.equals(n.userId) && !Boolean.TRUE.equals(n.isRead)).count()));
    }

    private Reply projects(Request request) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Project project : backend.store().projects.values()) {
            if (request.user().projectIds.contains(project.id) && request.matchesSearch(project.name, project.code)) {
                items.add(Json.item(project.id, project.name));
            }
        }
        return Reply.ok(items);
    }

    private Reply constructions(Request request) throws ApiException {
        String projectId = project(request);
        List<Map<String, String>> items = new ArrayList<>();
        for (Construction construction : backend.store().constructions.values()) {
            if (construction.projectId.equals(projectId) && request.matchesSearch(construction.name, construction.code)) {
                items.add(Json.item(construction.id, construction.name));
            }
        }
        return Reply.ok(items);
    }

    private Reply contracts(Request request) throws ApiException {
        String projectId = project(request);
        String constructionId = request.query("ConstructionId");
        List<Map<String, String>> items = new ArrayList<>();
        for (Contract contract : backend.store().contracts.values()) {
            if (contract.projectId.equals(projectId) && request.matchesSearch(contract.name, contract.code)
                    && (constructionId == null || constructionId.isEmpty() || constructionId.equals(contract.constructionId))) {
                items.add(Json.item(contract.id, contract.name));
            }
        }
        return Reply.ok(items);
    }

    /** VendorWorkSummary of a contract of one of the user's projects. */
    private Reply contractInfo(Request request) throws ApiException {
        Contract contract = backend.store().contracts.get(request.param("contractId"));
        if (contract == null || !request.user().projectIds.contains(contract.projectId)) {
            throw ApiException.notFound("The contract does not exist.");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("totalWorkItems", contract.totalWorkItems);
        info.put("vendorId", contract.vendorId);
        info.put("vendorName", backend.store().vendors.get(contract.vendorId));
        return Reply.ok(info);
    }

    /** The {projectId} of the path, when it is one of the user's projects. */
    private String project(Request request) throws ApiException {
        String projectId = request.param("projectId");
        if (!backend.store().projects.containsKey(projectId) || !request.user().projectIds.contains(projectId)) {
            throw ApiException.notFound("The project does not exist.");
        }
        return projectId;
    }
}
