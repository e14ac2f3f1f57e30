/*
 * Mock bulk user lookup: reads userIds from a JSON body and returns the matching User list from
 * IscLoginUserService, wrapped as a successful RestServerResult.
 */
package com.aldenex.acloud.isc.mock.endpoint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aldenex.acloud.isc.mock.IscLoginUserService;
import com.evtevia.isc.core.orm.identity.User;
import com.evtevia.isc.service.adapter.common.RestServerResult;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  模拟用户服务
 */
@RestController
@RequestMapping("/isc_frontmv_serv")
public class MockUserEndpoint {

    private IscLoginUserService iscLoginUserService;

    public MockUserEndpoint(IscLoginUserService iscLoginUserService) {
        this.iscLoginUserService = iscLoginUserService;
    }

    /**
     * 用户批量接口
     * @param json
     * @return
     */
    @PostMapping("user/getBulkUserInfo")
    public Object getUserById(@RequestBody String json) {
        JSONObject params = JSON.parseObject(json);
        // A body such as {"userIds":["u1","u2"]} yields two ids; a missing userIds key sends an
        // empty array instead of null.
        JSONArray userIds = params.getJSONArray("userIds");
        // Ids must be JSON strings: numeric entries such as [1,2] cannot be stored into a String[]
        // and throw ArrayStoreException.
        List<User> users = iscLoginUserService.getUserById(userIds != null ? userIds.toArray(new String[0]) : new String[0]);
        return RestServerResult.putRestServerResult(true, users, null);
    }
}
