// Stand-in for the app's REST backend (app/api/SiteApi.java): the notification endpoints (a user's notifications, paged; marking one read).
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * SiteApi.getNotificationLogs (the user's notifications, newest first, paged) and
 * markNotificationRead (PagedResponse with the notification's id). The unread count is
 * HomeEndpoints' total-unread.
 */
final class NotificationEndpoints {
    private final SiteBackend backend;

    NotificationEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("notificationlogs/", Router.Access.LOGIN, this::list);
        router.put("notificationlogs/{id}/mark-read/", Router.Access.LOGIN, this::markRead);
    }

    private Reply list(Request request) throws ApiException {
        List<NotificationLog> mine = new ArrayList<>();
        for (NotificationLog n : backend.store().notificationLogs) {
            if (request.user().id.equals(n.userId)) {
                mine.add(n);
            }
        }
        mine.sort((a, b) -> b.createdDate.compareTo(a.createdDate));
        return Reply.page(mine, request);
    }

    private Reply markRead(Request request) throws ApiException {
        for (NotificationLog n : backend.store().notificationLogs) {
            if (n.id.equals(request.param("id")) && request.user().id.equals(n.userId)) {
                n.isRead = true;
                return Reply.ok(n.id);
            }
        }
        throw ApiException.notFound("The notification does not exist.");
    }
}
