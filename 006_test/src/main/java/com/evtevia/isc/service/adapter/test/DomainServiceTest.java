/*
 * Runs calls against the domain service that AdapterFactory returns under the key "domainService"
 * and prints each result, either as JSON through print or as a list size. Every test builds its
 * arguments inline and makes one lookup: by application id, code and name, by user id, or by user
 * id and role code. None of the tests asserts anything, so a test fails only when the call, a
 * size() on its result, or printing throws.
 */
package com.evtevia.isc.service.adapter.test;

import com.evtevia.isc.core.orm.domain.BusinessApplication;
import com.evtevia.isc.service.adapter.factory.AdapterFactory;
import com.evtevia.isc.service.adapter.helper.IDomainService;
import com.evtevia.isc.service.adapter.utils.JsonUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DomainServiceTest {

    /**
     * The factory result is cast to IDomainService. If the object under this key has another type,
     * the cast throws ClassCastException while the test instance is built, and every test in the
     * class errors.
     */
    private IDomainService domainService = (IDomainService)AdapterFactory.getInstance("domainService");

    @Before
    public void setUp() throws Exception {
    }

    /**
     * Overloads resolve on the static type of the argument: a String comes here, and anything else
     * goes to print(Object).
     */
    public static void print(String s) {
        System.out.println(s);
    }

    /**
     * If JsonUtil.toJson throws, the exception is swallowed and nothing is printed, so a
     * serialization problem never fails the calling test.
     */
    public static void print(Object s) {
        try {
            System.out.println(JsonUtil.toJson(s));
        } catch (Exception e) {
        }
    }
    
    @Test
    public void getBusinessApplication() throws Exception {
        // Passes an id with a null code and an empty name, so one call hands the service both a
        // null and an empty unset filter.
        List<BusinessApplication> list = domainService
                .getBusinessApplication("21000000000001607", null, "");
        print(list);
    }
    
    @Test
    public void getBusinessApplication2() throws Exception {
        // Uses the no-argument overload. testGetBusinessApplication00 makes the same call but
        // prints only the size.
        List<BusinessApplication> list = domainService
                .getBusinessApplication();
        print(list);
    }

    @Test
    public void getBusiAppByUserId() throws Exception {
        List<BusinessApplication> list = domainService
                .getBusiAppByUserId("1");
        print(list);
        // Holds the test thread for two seconds after the lookup and print have finished.
        Thread.sleep(2000);
    }
    
    @Test
    public void testGetBusinessApplication0() throws Exception {
      String appId = "402881e33e797a24013e79cb0cc10000";
      String appCode = "";
      String appName = "";
      List<BusinessApplication> appList = domainService.getBusinessApplication(appId,appCode,appName);
      // size() throws NullPointerException if the service returns null, which fails the test.
      System.out.println(appList.size());
    }
    
    @Test
    public void testgetBusiAppByUserIdAndRoleCode()throws Exception{
        String userId = "402881c93e81e554013e82e43c110010";
        String roleCode = "wjglrole";
        List<BusinessApplication> appList = domainService.getBusiAppByUserIdAndRoleCode(userId, roleCode);
        System.out.println(appList.size());
    }
    
    @Test
    public void testGetBusinessApplication1() throws Exception {
        // Only the name is set here. testGetBusinessApplication2 pairs an id with a name, so
        // between them the two tests cover name-only and combined arguments.
        String appId = "";
        String appCode = "";
        String appName = "2013";
        List<BusinessApplication> appList = domainService.getBusinessApplication(appId,appCode,appName);
        System.out.println(appList.size());
    }
    
    @Test
    public void testGetBusinessApplication2() throws Exception {
        String appId = "402881e33e81dbaf013e81dd73560004";
        String appCode = "";
        String appName = "20130506";
        List<BusinessApplication> appList = domainService.getBusinessApplication(appId,appCode,appName);
        System.out.println(appList.size());
    }
    
    
    @Test
    public void testGetBusinessApplication00() throws Exception {
        List<BusinessApplication> appList = domainService.getBusinessApplication();
        System.out.println(appList.size());
    }
    
    @Test
    public void testGetBusiAppByUserId0() throws Exception {
        String userId = "4028d3813ee4f933013ee5067cca0001";
        List<BusinessApplication> appList = domainService.getBusiAppByUserId(userId);
        System.out.println(appList.size());
    }
    
    @Test
    public void testGetBusiAppByUserId1() throws Exception {
        // Passes a null user id deliberately. Only the size is printed, so a null result shows up
        // as a NullPointerException.
        String userId = null;
        List<BusinessApplication> appList = domainService.getBusiAppByUserId(userId);
        System.out.println(appList.size());
    }
    
    @Test
    public void test0510() throws Exception{
        String userId = "402881c93e870cae013e8713407d0000";
        List<BusinessApplication> appList = domainService.getBusiAppByUserId(userId);
        // Prints the list through its toString rather than through JsonUtil, unlike
        // getBusiAppByUserId.
        System.out.println(appList);
    }
    
    
}
