/*
 * Immutable query for one page of group members. The shorter constructors fill keyword and roles
 * with empty strings, so new QueryMemberBean(id, 2) asks for page 2 with no keyword and all roles.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

/**
 * 查询群成员：群 id、关键字、角色（"1,2" 为群主和管理员，空为全部）、页码
 */
public class QueryMemberBean {
    public final String groupId;
    public final String keyword;
    public final String roles;
    public final int pageNo;

    public QueryMemberBean(String groupId, String keyword, String roles, int pageNo) {
        this.groupId = groupId;
        this.keyword = keyword;
        this.roles = roles;
        this.pageNo = pageNo;
    }

    public QueryMemberBean(String groupId, int pageNo) {
        this(groupId, "", "", pageNo);
    }

    public QueryMemberBean(String groupId, String keyword, int pageNo) {
        this(groupId, keyword, "", pageNo);
    }
}
