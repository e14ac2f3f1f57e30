/*
 * Exercises several core utilities with small in-memory inputs: data masking, date and URL
 * helpers, name-filtered zip reading, resetting bean and map attributes, building trees from
 * parent ids, cookie generation with remember-me, and the JSON handler. Item is the shared fixture
 * for the cleaner, tree and JSON tests.
 */
package com.aldenex.acloud.base.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aldenex.acloud.base.core.http.CookieRetrievingCookieGenerator;
import com.aldenex.acloud.base.core.json.JsonHandler;
import com.aldenex.acloud.base.core.json.JsonHandlerFactory;
import com.aldenex.acloud.base.core.tree.JsTreeNode;
import com.aldenex.acloud.base.core.tree.ObjectTree;
import com.aldenex.acloud.base.core.tree.ObjectTreeBuildException;
import com.aldenex.acloud.base.core.tree.ObjectTreeBuilder;
import com.aldenex.acloud.base.core.tree.ObjectTreeNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class UtilitiesTest {

    @Test
    public void desensitizeMasksByKind() {
        // E-mail: the first three characters of the local part stay and the rest are masked, so
        // eight characters give "zha" plus five stars.
        assertEquals("zha*****@example.com", DesensitizationUtil.desensitize("zhangsan@example.com"));
        // A four-character local part is masked at the front instead, keeping its last two
        // characters.
        assertEquals("**cd@x.cn", DesensitizationUtil.desensitize("abcd@x.cn"));
        // 18-character ID: the first 6 and last 4 stay and the middle 8 are masked (6+8+4=18).
        assertEquals("110105********002X", DesensitizationUtil.desensitize("11010519491231002X"));
        // 15-digit ID: 6 kept, 5 masked, 4 kept.
        assertEquals("110105*****1002", DesensitizationUtil.desensitize("110105491231002"));
        // desensitizeArray masks each comma-separated item on its own; the 11-digit phone keeps
        // 3+3 digits around 5 stars.
        assertEquals("138*****678,**@x.cn", DesensitizationUtil.desensitizeArray("13812345678,ab@x.cn"));
        // neither a phone nor an id card: no cut by index, no exception
        assertEquals("1381234567", DesensitizationUtil.desensitize("1381234567"));
        // Twelve digits, one more than a phone number, so the value is returned unchanged.
        assertEquals("138123456789", DesensitizationUtil.desensitize("138123456789"));
        // Two "@" signs do not count as an e-mail, so the value is unchanged.
        assertEquals("a@b@c.cn", DesensitizationUtil.desensitize("a@b@c.cn"));
        assertTrue(DesensitizationUtil.isDesensitizedData("138*****678") && !DesensitizationUtil.isDesensitizedData("x"));
    }

    @Test
    public void datesAndUrls() {
        // A moment strictly inside the range counts as between.
        assertTrue(DateUtil.isBetween("2020-01-01 00:00:00", "2020-01-02 00:00:00", "2020-01-01 12:00:00"));
        // The start moment itself is not between, so the lower bound is exclusive.
        assertFalse(DateUtil.isBetween("2020-01-01 00:00:00", "2020-01-02 00:00:00", "2020-01-01 00:00:00"));
        try {
            // Slashes do not match the expected format, and the failure must come as
            // IllegalArgumentBaseException with the ILLEGAL_ARGUMENT code.
            DateUtil.parseDateTimeJdk6("2020/01/01");
            fail();
        } catch (IllegalArgumentBaseException e) {
            assertEquals(ErrorCode.ILLEGAL_ARGUMENT.getCode(), e.getCode());
        }
        // Form-style encoding: the space becomes "+", the slash is escaped, and 中 becomes its
        // three UTF-8 bytes.
        assertEquals("a+b%2F%E4%B8%AD", URLUtil.encode("a b/中"));
        assertEquals("a b/中", URLUtil.decode("a+b%2F%E4%B8%AD"));
        // null passes through as null rather than throwing.
        assertNull(URLUtil.encode(null));
    }

    @Test
    public void zipEntriesAreFilteredByName() throws Exception {
        // Builds a three-entry zip in memory; each entry's content is its own name, so results can
        // be matched to entries.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[] {"a.txt", "b.bin", "c.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
            }
        }
        // With true, only entries the filter accepts are returned, in archive order: b.bin is
        // skipped and index 1 holds c.txt.
        List<byte[]> texts = ZipUtil.getEntity(new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())), true,
                (dir, name) -> name.endsWith(".txt"));
        assertEquals(2, texts.size());
        assertArrayEquals("c.txt".getBytes("UTF-8"), texts.get(1));
        try {
            // With false, the same archive and filter make getEntity throw BaseException with
            // ILLEGAL_ARGUMENT.
            ZipUtil.getEntity(new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())), false,
                    (dir, name) -> name.endsWith(".txt"));
            fail();
        } catch (BaseException e) {
            assertEquals(ErrorCode.ILLEGAL_ARGUMENT.getCode(), e.getCode());
        }
    }

    /**
     * flag and rate start at non-default values, so the cleaner test can see them reset to false
     * and 0.0; the public no-arg constructor is there for JSON binding.
     */
    public static class Item {
        private String id;
        private String pid;
        private String name;
        private int index;
        private boolean flag = true;
        private double rate = 1.5;

        public Item() {
        }

        Item(String id, String pid, int index) {
            this.id = id;
            this.pid = pid;
            this.name = "n" + id;
            this.index = index;
        }

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getPid() { return pid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        public boolean isFlag() { return flag; }
        public void setFlag(boolean flag) { this.flag = flag; }
        public double getRate() { return rate; }
        public void setRate(double rate) { this.rate = rate; }
    }

    @Test
    public void cleanerResetsAllButTheKeptAttributes() {
        Item item = new Item("1", null, 5);
        // Only "id" is kept; every other property must go back to its type's default: null, 0,
        // false and 0.0.
        DataObjectCleaner.getInstance().clean(Arrays.asList(item), "id");
        assertEquals("1", item.getId());
        assertNull(item.getName());
        assertEquals(0, item.getIndex());
        assertFalse(item.isFlag());
        assertEquals(0d, item.getRate(), 0d);

        Map<Object, Object> map = new HashMap<>();
        map.put("id", 1);
        map.put("name", "x");
        // For a map, keys not named are removed, so only "id" stays.
        DataObjectCleaner.getInstance().clean(map, "id");
        assertEquals(1, map.size());
        // With no keys named, nothing is kept and the map is emptied.
        DataObjectCleaner.getInstance().clean(map);
        assertTrue(map.isEmpty());
    }

    @Test
    public void treesFromParentIds() {
        // Parent links: 1 is the root (pid "0"), 3 and 2 hang under 1, and 4 hangs under 2.
        List<Item> items = Arrays.asList(new Item("1", "0", 1), new Item("3", "1", 9), new Item("2", "1", 10),
                new Item("4", "2", 1));
        // The strings name the id, parent-id and sort properties, and "0" is the parent id that
        // marks a root.
        List<Tree<Item>> roots = Tree.listToTree(items, "Id", "Pid", "Index", "0");
        Tree.sort(roots);
        assertEquals(1, roots.size());
        List<Tree<Item>> children = roots.get(0).getChildren();
        assertEquals("2", children.get(0).getId()); // indexes compare as text: "10" < "9"
        // Item 4 sits under item 2, one level below the root's first child.
        assertEquals("4", children.get(0).getChildren().get(0).getId());

        // The mapper builds each node itself; item 4 gets the parent id "missing", which no node
        // has.
        ObjectTree tree = ObjectTreeBuilder.getBuilder().build(items, "0", item -> {
            JsTreeNode node = new JsTreeNode(item.getName(), null);
            node.setId(ObjectTreeNode.KEY_ID, item.getId());
            node.setPid(ObjectTreeNode.KEY_PID, "4".equals(item.getId()) ? "missing" : item.getPid());
            return node;
        });
        // The node whose parent is missing is neither a root nor an error: one root with two
        // childless children remains.
        assertEquals(1, tree.size());
        assertEquals(2, tree.get(0).getChildren(ObjectTreeNode.KEY_CHILDREN).size());
        assertTrue(tree.get(0).getChildren(ObjectTreeNode.KEY_CHILDREN).stream()
                .allMatch(node -> node.getChildren(ObjectTreeNode.KEY_CHILDREN).isEmpty()));
        try {
            // Nodes with no id or parent id set make build throw ObjectTreeBuildException.
            ObjectTreeBuilder.getBuilder().build(items, "0", item -> new ObjectTreeNode());
            fail();
        } catch (ObjectTreeBuildException expected) {
        }
    }

    @Test
    public void cookiesRememberMeAndRemoval() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The context argument is ignored; every call resolves to the mock request and response.
        CookieRetrievingCookieGenerator<Object> generator = new CookieRetrievingCookieGenerator<Object>() {
            public HttpServletRequest getHttpServletRequest(Object context) { return request; }
            public HttpServletResponse getHttpServletResponse(Object context) { return response; }
            public String getRememberMeParamterName() { return "rememberMe"; }
        };
        generator.setCookieName("TGC");
        generator.setCookieHttpOnly(true);
        generator.setCookieMaxAge(60);

        // Without the remember-me parameter the configured max age of 60 applies.
        generator.addCookie("ctx", response, "v1");
        request.setParameter("rememberMe", "true");
        // With rememberMe=true the cookie gets 7889231 seconds, about 91 days, and keeps HttpOnly.
        generator.addCookie("ctx", response, "v2");
        // Removal adds a third cookie with an empty value and max age 0, which tells the browser
        // to delete it.
        generator.removeCookie("ctx");
        Cookie[] cookies = response.getCookies();
        assertEquals(60, cookies[0].getMaxAge());
        assertEquals(7889231, cookies[1].getMaxAge());
        assertTrue(cookies[1].isHttpOnly());
        assertEquals("", cookies[2].getValue());
        assertEquals(0, cookies[2].getMaxAge());

        request.setCookies(new Cookie("TGC", "v2"));
        // Retrieval reads the cookie named TGC from the request, not from the response.
        assertEquals("v2", generator.retrieveCookieValue("ctx"));
    }

    @Test
    public void jsonHandlerRoundTrip() {
        JsonHandler json = JsonHandlerFactory.getHandler();
        // Fields missing from the JSON keep the Item defaults, such as flag true.
        Item item = json.deserialize("{\"id\":\"7\",\"index\":3}", Item.class);
        assertEquals("7", item.getId());
        assertEquals(3, item.getIndex());
        assertTrue(json.serialize(item).contains("\"index\":3"));
        // deserializeList returns one Item per array element.
        assertEquals(2, json.deserializeList("[{\"id\":\"1\"},{\"id\":\"2\"}]", Item.class).size());
    }
}
