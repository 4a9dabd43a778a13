// Stand-in for the store backend's catalogue events (see StoreServer): categories, collections, manufacturers and
// the Solr-like product searches (query, facets, filter queries, sort, start/page/cursor paging), all computed from
// store.json's categories, collections, manufacturers, products (with their variants) and discounts.
package storeserver;

import static storeserver.StoreServer.text;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class CatalogueEvents {
    private CatalogueEvents() {}

    static void register(StoreServer s) {
        // top-level array of parent categories, sorted (priority desc) and paged
        s.on("category:store:getAll", r -> {
            JsonObject f = obj(r.body, "filters");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : array(r, "categories")) {
                JsonObject o = c.getAsJsonObject();
                if ((!f.has("level") || text(o, "level").equals(text(f, "level"))) && matches(o.get("name"), text(f, "query"))) {
                    list.add(o);
                }
            }
            return page(sorted(list, obj(f, "sort")), f);
        });
        // top-level array of collections (products expanded to list docs); sort sits beside filters
        s.on("search:collections", r -> {
            JsonObject f = obj(r.body, "filters");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : array(r, "collections")) {
                list.add(collection(r, c.getAsJsonObject()));
            }
            return page(sorted(list, obj(r.body, "sort")), f);
        });
        s.on("solr:collection:get", r -> {
            for (JsonElement c : array(r, "collections")) {
                if (text(c.getAsJsonObject(), text(r.body.getAsJsonObject(), "field")).equals(text(r.body.getAsJsonObject(), "value"))) {
                    return collection(r, c.getAsJsonObject());
                }
            }
            throw new StoreServer.Failure("collection not found");
        });
        s.on("solr:manufacturer:getAll", r -> {
            JsonObject f = obj(r.body, "filters");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement m : array(r, "manufacturers")) {
                if (matches(m.getAsJsonObject().get("name"), text(f, "query"))) {
                    list.add(m.getAsJsonObject());
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("response", page(list, f));
            reply.addProperty("totalNumFound", list.size());
            return reply;
        });
        // top-level array of the core's objects (categories with their sub-categories) whose field equals query
        s.on("search:by-field", r -> {
            JsonObject f = obj(r.body, "filters");
            JsonArray found = new JsonArray();
            byField(array(r, text(f, "core")), text(f, "field"), text(f, "query"), found);
            return found;
        });
        s.on("search:filters", CatalogueEvents::search);
        s.on("getAll:discount:products", r -> {
            Instant now = Instant.now();
            Set<String> onSale = new LinkedHashSet<>();
            for (JsonElement e : array(r, "discounts")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("isActive").getAsBoolean() || d.get("isCartDiscount").getAsBoolean()
                        || now.isBefore(Instant.parse(text(d, "from"))) || now.isAfter(Instant.parse(text(d, "to")))) {
                    continue;
                }
                for (JsonElement p : array(r, "products")) {
                    String id = text(p.getAsJsonObject(), "_id");
                    if ((d.get("validOnAll").getAsBoolean() || d.getAsJsonArray("validOn").contains(new JsonPrimitive(id)))
                            && !d.getAsJsonArray("notValidOn").contains(new JsonPrimitive(id))) {
                        onSale.add(id);
                    }
                }
            }
            return listDocs(r, p -> onSale.contains(text(p, "_id")));
        });
        s.on("get:trending:products", r -> listDocs(r, p -> p.has("trending") && p.get("trending").getAsBoolean()));
        // related products: docs readable both as ProductSolrDTO (categories and manufacturer null) and as ProductDTO
        s.on("solr:products:by:ids", r -> {
            JsonArray ids = r.body.getAsJsonObject().getAsJsonArray("productIds");
            JsonArray docs = new JsonArray();
            for (JsonElement p : array(r, "products")) {
                if (ids != null && ids.contains(p.getAsJsonObject().get("_id"))) {
                    JsonObject d = doc(r, p.getAsJsonObject(), defaultVariant(p.getAsJsonObject()));
                    d.add("categories", JsonNull.INSTANCE);
                    d.add("manufacturer", JsonNull.INSTANCE);
                    docs.add(d);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "SUCCESS");
            reply.addProperty("nextCursor", String.valueOf(docs.size()));
            reply.add("response", docs);
            return reply;
        });
        // the product's variants (VDOC) by pId, or by the product's _id when that is all the caller has
        s.on("search:product:by:id", r -> {
            String id = text(obj(r.body, "filters"), "query");
            JsonArray variants = new JsonArray();
            for (JsonElement e : array(r, "products")) {
                JsonObject p = e.getAsJsonObject();
                if (id.equals(text(p, "pId")) || id.equals(text(p, "_id"))) {
                    for (JsonElement v : p.getAsJsonArray("variants")) {
                        variants.add(variantDoc(r, p, v.getAsJsonObject()));
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("response", variants);
            return reply;
        });
    }

    /** search:filters: products matching query, facets of those, then filterQuery, sort and paging. */
    private static JsonElement search(StoreServer.Request r) throws StoreServer.Failure {
        JsonObject f = obj(r.body, "filters");
        JsonObject query = obj(f, "query");
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : array(r, "products")) {
            JsonObject p = e.getAsJsonObject();
            boolean ok = true;
            for (Map.Entry<String, JsonElement> q : query.entrySet()) {
                ok &= matches(p.get(q.getKey()), q.getValue().getAsString());
            }
            if (ok) {
                matched.add(p);
            }
        }
        // filter queries: values of one key are alternatives, different keys must all hold
        Map<String, Set<String>> fq = new LinkedHashMap<>();
        if (f.has("filterQuery")) {
            for (JsonElement e : f.getAsJsonArray("filterQuery")) {
                fq.computeIfAbsent(text(e.getAsJsonObject(), "key"), k -> new LinkedHashSet<>()).add(text(e.getAsJsonObject(), "value"));
            }
        }
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject p : matched) {
            boolean ok = true;
            JsonObject variant = defaultVariant(p);
            for (Map.Entry<String, Set<String>> q : fq.entrySet()) {
                if (q.getKey().equals("variation")) {
                    variant = null;
                    for (JsonElement v : p.getAsJsonArray("variants")) {
                        for (JsonElement g : v.getAsJsonObject().getAsJsonArray("variation")) {
                            if (variant == null && q.getValue().contains(g.getAsString())) {
                                variant = v.getAsJsonObject();
                            }
                        }
                    }
                    ok &= variant != null;
                } else {
                    Set<String> values = facetValues(r, p, q.getKey());
                    values.retainAll(q.getValue());
                    ok &= !values.isEmpty();
                }
            }
            if (ok) {
                docs.add(doc(r, p, variant));
            }
        }
        docs = sorted(docs, obj(f, "sort"));
        JsonObject response = new JsonObject();
        response.addProperty("numFound", docs.size());
        response.addProperty("start", f.has("start") ? f.get("start").getAsInt() : 0);
        response.add("docs", page(docs, f));
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        reply.addProperty("nextCursorMark", String.valueOf(Math.min(offset(f) + limit(f, docs.size()), docs.size())));
        if (!f.has("withoutFilters") || !f.get("withoutFilters").getAsBoolean()) {
            // facets: key -> [value, count, value, count, ...] over the products the query matched
            JsonObject facets = new JsonObject();
            for (JsonElement key : f.has("fields") ? f.getAsJsonArray("fields") : new JsonArray()) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JsonObject p : matched) {
                    for (String v : facetValues(r, p, key.getAsString())) {
                        counts.merge(v, 1, Integer::sum);
                    }
                }
                JsonArray values = new JsonArray();
                counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(c -> {
                    values.add(c.getKey());
                    values.add(c.getValue());
                });
                facets.add(key.getAsString(), values);
            }
            reply.add("filters", facets);
        }
        return reply;
    }

    /** The values a product shows under a facet: its variants' "Group|Value"s, its category names, or its own field. */
    private static Set<String> facetValues(StoreServer.Request r, JsonObject p, String key) throws StoreServer.Failure {
        Set<String> values = new LinkedHashSet<>();
        if (key.equals("variation")) {
            for (JsonElement v : p.getAsJsonArray("variants")) {
                for (JsonElement g : v.getAsJsonObject().getAsJsonArray("variation")) {
                    values.add(g.getAsString());
                }
            }
        } else if (key.equals("category")) {
            for (JsonObject c : categories(r, p)) {
                values.add(text(c, "name"));
            }
        } else if (p.has(key) && p.get(key).isJsonArray()) {
            p.getAsJsonArray(key).forEach(v -> values.add(v.getAsString()));
        } else if (p.has(key)) {
            values.add(p.get(key).getAsString());
        }
        return values;
    }

    /** Top-level array of list docs of the products that pass, in filters.sort's order, limited by filters.limit when sent. */
    private static JsonElement listDocs(StoreServer.Request r, java.util.function.Predicate<JsonObject> pass) throws StoreServer.Failure {
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement e : array(r, "products")) {
            if (pass.test(e.getAsJsonObject())) {
                docs.add(doc(r, e.getAsJsonObject(), defaultVariant(e.getAsJsonObject())));
            }
        }
        JsonObject f = obj(r.body, "filters");
        return page(sorted(docs, obj(f, "sort")), f);
    }

    /** A product list doc (PDOC) for one variant of a product. */
    private static JsonObject doc(StoreServer.Request r, JsonObject p, JsonObject v) throws StoreServer.Failure {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"_id", "pId", "name", "slug", "manufacturer", "manufacturerName", "type", "typeName", "createdAt", "relatedProducts"}) {
            if (p.has(key)) {
                d.add(key, p.get(key).deepCopy());
            }
        }
        d.addProperty("id", text(v, "id"));
        d.addProperty("sku", text(v, "sku"));
        d.add("images", v.getAsJsonArray("images").size() > 0 ? v.get("images").deepCopy() : p.get("images").deepCopy());
        d.addProperty("salePrice", v.get("salePrice").getAsInt());
        d.addProperty("listPrice", v.get("listPrice").getAsInt());
        d.add("variation", v.get("variation").deepCopy());
        d.addProperty("totalVariants", p.getAsJsonArray("variants").size());
        JsonArray categories = new JsonArray();
        for (JsonObject c : categories(r, p)) {
            JsonObject copy = c.deepCopy();
            copy.remove("subCategories");
            categories.add(copy);
        }
        d.add("categories", categories);
        return d;
    }

    /** A product detail doc (VDOC) for one variant: strings never null, attributes/features/files JSON-encoded. */
    private static JsonObject variantDoc(StoreServer.Request r, JsonObject p, JsonObject v) throws StoreServer.Failure {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"_id", "pId", "name", "slug", "shortDescription", "detailDescription", "manufacturerName",
                "typeName", "weight", "dimensions"}) {
            d.addProperty(key, text(p, key));
        }
        for (String key : new String[]{"relatedProducts", "coverImages", "customerGroup", "hasShippingByCustomer",
                "shippingCostPerItem", "deliveryBySeller"}) {
            if (p.has(key)) {
                d.add(key, p.get(key).deepCopy());
            }
        }
        for (String key : new String[]{"id", "sku", "isDefault", "variation", "quantity", "salePrice", "listPrice", "images"}) {
            d.add(key, v.get(key).deepCopy());
        }
        for (String key : new String[]{"attributes", "features", "files"}) {
            d.addProperty(key, p.has(key) ? p.get(key).toString() : "[]");
        }
        JsonArray names = new JsonArray();
        for (JsonObject c : categories(r, p)) {
            names.add(text(c, "name"));
        }
        d.add("category", names);
        return d;
    }

    /** A collection with its product ids expanded to list docs. */
    private static JsonObject collection(StoreServer.Request r, JsonObject c) throws StoreServer.Failure {
        JsonObject copy = c.deepCopy();
        JsonArray products = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("products")) {
            for (JsonElement p : array(r, "products")) {
                if (id.getAsString().equals(text(p.getAsJsonObject(), "_id"))) {
                    products.add(doc(r, p.getAsJsonObject(), defaultVariant(p.getAsJsonObject())));
                }
            }
        }
        copy.add("products", products);
        return copy;
    }

    /** The category objects (parents or sub-categories) a product is in, in the order of its category ids. */
    private static List<JsonObject> categories(StoreServer.Request r, JsonObject p) throws StoreServer.Failure {
        JsonArray all = new JsonArray();
        byField(array(r, "categories"), null, null, all);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : p.has("category") ? p.getAsJsonArray("category") : new JsonArray()) {
            for (JsonElement c : all) {
                if (id.getAsString().equals(text(c.getAsJsonObject(), "_id"))) {
                    list.add(c.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** Adds to found each object (sub-categories included) whose field equals value; all of them when field is null. */
    private static void byField(JsonArray objects, String field, String value, JsonArray found) {
        for (JsonElement e : objects) {
            JsonObject o = e.getAsJsonObject();
            if (field == null || text(o, field).equals(value)) {
                found.add(o);
            }
            if (o.has("subCategories")) {
                byField(o.getAsJsonArray("subCategories"), field, value, found);
            }
        }
    }

    private static JsonObject defaultVariant(JsonObject p) {
        for (JsonElement v : p.getAsJsonArray("variants")) {
            if (v.getAsJsonObject().get("isDefault").getAsBoolean()) {
                return v.getAsJsonObject();
            }
        }
        return p.getAsJsonArray("variants").get(0).getAsJsonObject();
    }

    /** Solr-like wildcard match ('*' = anything, case-insensitive) of a string or of any element of an array. */
    private static boolean matches(JsonElement value, String pattern) {
        if (pattern.isEmpty()) {
            return true;
        }
        if (value == null || value.isJsonNull()) {
            return false;
        }
        if (value.isJsonArray()) {
            for (JsonElement v : value.getAsJsonArray()) {
                if (matches(v, pattern)) {
                    return true;
                }
            }
            return false;
        }
        StringBuilder regex = new StringBuilder();
        for (String part : pattern.split("\\*", -1)) {
            regex.append(regex.length() > 0 || pattern.startsWith("*") ? ".*" : "").append(Pattern.quote(part));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value.getAsString()).matches();
    }

    /** Sorted by the first key of sort ({key: "asc"|"desc"}), numbers as numbers; unsorted when none is sent. */
    private static List<JsonObject> sorted(List<JsonObject> list, JsonObject sort) {
        if (sort.size() == 0) {
            return list;
        }
        Map.Entry<String, JsonElement> by = sort.entrySet().iterator().next();
        Comparator<JsonObject> order = Comparator.comparing(o -> o.get(by.getKey()) == null ? "" : o.get(by.getKey()).getAsString(),
                (a, b) -> a.matches("-?[0-9.]+") && b.matches("-?[0-9.]+") ? Double.compare(Double.parseDouble(a), Double.parseDouble(b)) : a.compareTo(b));
        list.sort(by.getValue().getAsString().equalsIgnoreCase("desc") ? order.reversed() : order);
        return list;
    }

    /** The page of the list the filters ask for: from the cursor, or max(start, (page-1)*limit), at most limit items. */
    private static JsonArray page(List<JsonObject> list, JsonObject f) {
        JsonArray page = new JsonArray();
        int from = offset(f);
        for (int i = from; i < Math.min(list.size(), from + limit(f, list.size())); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static int offset(JsonObject f) {
        String cursor = text(f, "cursorMark");
        if (cursor.matches("[0-9]+")) {
            return Integer.parseInt(cursor);
        }
        int start = f.has("start") ? f.get("start").getAsInt() : 0;
        int page = f.has("page") ? f.get("page").getAsInt() : 1;
        return Math.max(start, (page - 1) * limit(f, 0));
    }

    private static int limit(JsonObject f, int all) {
        return f.has("limit") ? f.get("limit").getAsInt() : all;
    }

    private static JsonArray array(StoreServer.Request r, String name) throws StoreServer.Failure {
        JsonObject data = StoreServer.storeData(r);
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject obj(JsonElement o, String key) {
        return o != null && o.isJsonObject() && o.getAsJsonObject().has(key) && o.getAsJsonObject().get(key).isJsonObject()
                ? o.getAsJsonObject().getAsJsonObject(key) : new JsonObject();
    }
}
