/*
 * Stand-in for the ISC identity centre's directory: an in-process copy of its data, read from the
 * isc-directory.json file shipped in this module, with the plain lookups the local services answer by.
 */
package com.evtevia.isc.service.adapter.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.isc.core.orm.complex.DynamicParam;
import com.evtevia.isc.core.orm.domain.BusinessApplication;
import com.evtevia.isc.core.orm.identity.Department;
import com.evtevia.isc.core.orm.identity.User;
import com.evtevia.isc.core.orm.organization.BusinessOrganization;
import com.evtevia.isc.core.orm.organization.Dimensionality;
import com.evtevia.isc.core.orm.organization.OrgExtenProp;
import com.evtevia.isc.core.orm.organization.OrganizationNature;
import com.evtevia.isc.core.orm.resource.Function;
import com.evtevia.isc.core.orm.resource.PermissionObject;
import com.evtevia.isc.core.orm.role.Role;
import com.evtevia.isc.framework.common.entity.Paging;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class Directory {

    /**
     * Filter keys and the properties they match; keys ending in NAME match in part.
     */
    private static final Map<String, String> FILTER_KEYS = new HashMap<>();

    /**
     * Order names that differ from the property they sort by.
     */
    private static final Map<String, String> ORDER_ALIASES = Collections.singletonMap("loginName", "userName");

    static {
        FILTER_KEYS.put("ID", "id");
        FILTER_KEYS.put("NAME", "name");
        FILTER_KEYS.put("LOGIN_NAME", "userName");
        FILTER_KEYS.put("ORG_NAME", "name");
        FILTER_KEYS.put("ORG_PROP", "orgProp");
        FILTER_KEYS.put("ORG_PRO_TYPE", "proType");
        FILTER_KEYS.put("ORG_EXTPROP_PRO_NAME", "proName");
        FILTER_KEYS.put("FUNC_NAME", "name");
        FILTER_KEYS.put("FUNC_BUSI_CODE", "busiCode");
        FILTER_KEYS.put("FUNC_CATEGORY", "funcCategory");
    }

    private static final Directory INSTANCE = load();

    public List<BusinessApplication> apps = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /**
     * Password by login name.
     */
    public Map<String, String> passwords = new HashMap<>();
    public List<BusinessOrganization> orgs = new ArrayList<>();
    public List<Department> departments = new ArrayList<>();
    public List<Dimensionality> dimensionalities = new ArrayList<>();
    public List<OrganizationNature> orgProperties = new ArrayList<>();
    public List<OrgExtenProp> orgExtenProps = new ArrayList<>();
    public List<Role> roles = new ArrayList<>();
    public List<Function> functions = new ArrayList<>();
    public List<PermissionObject> permissionObjects = new ArrayList<>();
    /**
     * Links: user id to organisation ids and role ids, role id to function ids and permission object ids.
     */
    public Map<String, List<String>> userOrgs = new HashMap<>();
    public Map<String, List<String>> userRoles = new HashMap<>();
    public Map<String, List<String>> roleFuncs = new HashMap<>();
    public Map<String, List<String>> rolePerms = new HashMap<>();

    static Directory get() {
        return INSTANCE;
    }

    private static Directory load() {
        try (InputStream in = Directory.class.getResourceAsStream("/isc-directory.json")) {
            Directory directory = JSON.parseObject(in, Directory.class);
            // functions and permission objects can be added at run time
            directory.functions = new CopyOnWriteArrayList<>(directory.functions);
            directory.permissionObjects = new CopyOnWriteArrayList<>(directory.permissionObjects);
            return directory;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static List<String> links(Map<String, List<String>> links, String id) {
        List<String> ids = id == null ? null : links.get(id);
        return ids == null ? Collections.<String>emptyList() : ids;
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * value equals wanted; a blank wanted is no criterion.
     */
    static boolean is(String value, String wanted) {
        return blank(wanted) || wanted.equals(value);
    }

    /**
     * value contains part; a blank part is no criterion.
     */
    static boolean like(String value, String part) {
        return blank(part) || value != null && value.contains(part);
    }

    static <T> List<T> where(Collection<T> items, Predicate<? super T> condition) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (condition.test(item)) {
                list.add(item);
            }
        }
        return list;
    }

    static <T> T first(List<T> items) {
        return items.isEmpty() ? null : items.get(0);
    }

    static <T> List<T> byIds(Collection<T> items, String[] ids) {
        List<String> wanted = ids == null ? Collections.<String>emptyList() : Arrays.asList(ids);
        return where(items, item -> wanted.contains(String.valueOf(property(item, "id"))));
    }

    static <T> T byId(Collection<T> items, String id) {
        return first(byIds(items, new String[]{id}));
    }

    /**
     * The value of a bean property, or null when the bean has none.
     */
    static Object property(Object bean, String name) {
        if (blank(name)) {
            return null;
        }
        try {
            return bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1))
                    .invoke(bean);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String text(Object bean, String name) {
        Object value = property(bean, name);
        return value == null ? null : value.toString();
    }

    /**
     * The condition of a filter map; unknown keys and blank values are no criteria.
     */
    static Predicate<Object> filter(Map<String, ?> filter) {
        return bean -> {
            if (filter == null) {
                return true;
            }
            for (Map.Entry<String, ?> entry : filter.entrySet()) {
                String property = FILTER_KEYS.get(entry.getKey());
                String wanted = entry.getValue() == null ? null : entry.getValue().toString();
                if (property == null) {
                    continue;
                }
                String value = text(bean, property);
                if (entry.getKey().endsWith("NAME") ? !like(value, wanted) : !is(value, wanted)) {
                    return false;
                }
            }
            return true;
        };
    }

    /**
     * Sorts by orders such as "name asc" or "loginName"; an unknown property leaves the order as it is.
     */
    static <T> List<T> order(List<T> items, String[] orders) {
        Comparator<T> comparator = null;
        for (String order : orders == null ? new String[0] : orders) {
            if (blank(order)) {
                continue;
            }
            String[] parts = order.trim().split("\\s+");
            String property = ORDER_ALIASES.getOrDefault(parts[0], parts[0]);
            Comparator<T> next = Comparator.comparing(item -> text(item, property),
                    Comparator.nullsFirst(Comparator.<String>naturalOrder()));
            if (parts.length > 1 && "desc".equalsIgnoreCase(parts[1])) {
                next = next.reversed();
            }
            comparator = comparator == null ? next : comparator.thenComparing(next);
        }
        if (comparator != null) {
            items.sort(comparator);
        }
        return items;
    }

    /**
     * Page pageNo (from 1) of pageSize items; the count is the total when isCalculate.
     */
    static Paging page(List<?> items, int pageSize, int pageNo, boolean isCalculate) {
        int from = Math.min(items.size(), Math.max(0, (pageNo - 1) * pageSize));
        int to = Math.min(items.size(), from + Math.max(0, pageSize));
        Paging paging = new Paging();
        paging.setData(new ArrayList<>(items.subList(from, to)));
        paging.setCount(isCalculate ? items.size() : 0);
        paging.setPageSize(pageSize);
        paging.setPageNo(pageNo);
        return paging;
    }

    /**
     * The items that meet a DynamicParam condition given in JSON (all when blank), sorted by a JSON array
     * of {"field", "mode"}.
     */
    static <T> List<T> condition(Collection<T> items, String condition, String orderBy) {
        DynamicParam param = blank(condition) ? null : JSON.parseObject(condition, DynamicParam.class);
        List<T> list = where(items, item -> param == null || holds(param, item));
        if (!blank(orderBy)) {
            List<String> orders = new ArrayList<>();
            for (JSONObject order : JSON.parseArray(orderBy, JSONObject.class)) {
                orders.add(order.getString("field") + " " + order.getString("mode"));
            }
            order(list, orders.toArray(new String[0]));
        }
        return list;
    }

    private static boolean holds(DynamicParam param, Object bean) {
        String operator = String.valueOf(param.getOptr()).toLowerCase();
        switch (operator) {
            case "and":
                return holds(param.getLe(), bean) && holds(param.getRe(), bean);
            case "or":
                return holds(param.getLe(), bean) || holds(param.getRe(), bean);
            case "=":
                return matches(param, bean);
            case "not":
                return !matches(param, bean);
            default:
                throw new IllegalArgumentException("Unsupported operator: " + param.getOptr());
        }
    }

    /**
     * Whether the property named on the left has the value on the right ("null" for none).
     */
    private static boolean matches(DynamicParam param, Object bean) {
        String wanted = param.getRe().getValue();
        return Objects.equals(text(bean, param.getLe().getValue()), "null".equals(wanted) ? null : wanted);
    }
}
