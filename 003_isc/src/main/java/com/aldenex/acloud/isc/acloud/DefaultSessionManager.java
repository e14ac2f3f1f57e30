/*
 * Keeps one live session per SSO user. addSession tags the session with the user's ISC id under
 * Spring Session's principal-name index. It then finds the sessions indexed under that id and
 * deletes every one except the current session, so a new login ends the user's earlier sessions.
 */
package com.aldenex.acloud.isc.acloud;

import com.aldenex.acloud.isc.util.IscSsoUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.util.Map;
import java.util.function.Consumer;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationListener;
import org.springframework.session.FindByIndexNameSessionRepository;
import org.springframework.session.events.SessionExpiredEvent;

/**
 * 默认会话管理器。
 *
 */
public class DefaultSessionManager implements SessionManager, ApplicationListener<SessionExpiredEvent> {
    /**
     * Session 会话存储仓库。
     */
    private final FindByIndexNameSessionRepository<?> sessionRepository;

    public DefaultSessionManager(FindByIndexNameSessionRepository<?> sessionRepository) {
        this.sessionRepository = sessionRepository;
    }

    @Override
    public void addSession(HttpSession httpSession) {
        IscSSOUserBean ssoUserBean = IscSsoUtil.getCurrentUser(httpSession);
        // If the session holds no SSO user, nothing is indexed or deleted.
        if (ssoUserBean != null) {
            //设置session 主体索引名称。
            httpSession.setAttribute(FindByIndexNameSessionRepository.PRINCIPAL_NAME_INDEX_NAME, ssoUserBean.getIscUserId());
            Map<String, ?> map = sessionRepository.findByIndexNameAndIndexValue(FindByIndexNameSessionRepository.PRINCIPAL_NAME_INDEX_NAME, ssoUserBean.getIscUserId());
            //移除旧会话
            map.keySet().forEach(new Consumer<String>() {
                @Override
                public void accept(String sessionId) {
                    // The current session is kept by comparing ids: if s1 and s2 are found while
                    // the current one is s2, only s1 is deleted.
                    if (!sessionId.equals(httpSession.getId())) {
                        deleteOldSession(sessionId);
                    }
                }
            });
        }
    }

    protected void deleteOldSession(String oldSessionId) {
        // Blank ids are skipped rather than passed to the repository's delete.
        if (StringUtils.isNotBlank(oldSessionId)) {
            sessionRepository.delete(oldSessionId);
        }
    }

    @Override
    public void onApplicationEvent(SessionExpiredEvent event) {

    }
}
