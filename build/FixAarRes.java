/*
 * Walks every XML file under each resource copy in the first argument, rewriting it in place, and
 * gathers attr definitions and declare-styleables into the two static maps on the way. fixValues
 * strips those elements and the dropped tags from values files, register folds each attr into an
 * Attr entry, and writeMerged emits everything gathered into the second argument's
 * values/attrs.xml. writeMerged must therefore run only after the whole walk.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rewrites unpacked AAR resources (copies under target/) into forms that aapt v1 reads:
 * every attr definition and declare-styleable moves, merged, into one values file of its own;
 * {@code <id>} becomes {@code <item type="id">}; {@code @id/} references become {@code @+id/};
 * aapt2-only tags are dropped.
 * Usage: java FixAarRes.java RES_COPIES_DIR MERGED_OUT_DIR
 */
public class FixAarRes {
    /**
     * Matched only against direct children of the resources root, and removed rather than
     * converted.
     */
    private static final Set<String> DROPPED = Set.of("macro", "overlayable", "staging-public-group",
            "staging-public-group-final", "public-group", "public");

    /**
     * One attr name merged across all files: format names unioned in first-seen order, and enum or
     * flag children keyed by name, with the first definition of each name kept.
     */
    static class Attr {
        final Set<String> formats = new LinkedHashSet<>();
        final Map<String, Element> values = new LinkedHashMap<>();
    }

    /**
     * Filled during the walk and read only by writeMerged; both maps keep first-seen order, so the
     * output follows the order files were visited.
     */
    static final Map<String, Attr> attrs = new LinkedHashMap<>();
    static final Map<String, Set<String>> styleables = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        File[] dirs = new File(args[0]).listFiles();
        if (dirs == null) return;
        for (File dir : dirs) {
            File[] types = dir.listFiles();
            if (types == null) continue;
            for (File type : types) {
                File[] files = type.listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (!f.getName().endsWith(".xml")) continue;
                    // Runs before the text is read, so the rewrite below works on fixValues'
                    // output instead of overwriting it; qualified folders such as values-v21 match
                    // too.
                    if (type.getName().startsWith("values")) fixValues(f);
                    String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    // Only references right after a quote or a closing bracket change; an existing
                    // "@+id/ has @+ after the quote, so it is left alone.
                    String fixed = text.replace("\"@id/", "\"@+id/").replace(">@id/", ">@+id/");
                    if (!fixed.equals(text)) Files.write(f.toPath(), fixed.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        writeMerged(new File(args[1], "values/attrs.xml"));
    }

    static void fixValues(File f) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
        Element root = doc.getDocumentElement();
        // Removal waits until the loop ends, because removing from the live child list would shift
        // indexes and skip the next sibling; replaceChild keeps the position, so it runs inside
        // the loop.
        List<Element> remove = new ArrayList<>();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (!(children.item(i) instanceof Element)) continue;
            Element e = (Element) children.item(i);
            String tag = e.getTagName();
            if (DROPPED.contains(tag)) {
                remove.add(e);
            } else if (tag.equals("attr")) {
                register(e);
                remove.add(e);
            } else if (tag.equals("declare-styleable")) {
                Set<String> names = styleables.computeIfAbsent(e.getAttribute("name"), k -> new LinkedHashSet<>());
                NodeList items = e.getElementsByTagName("attr");
                for (int j = 0; j < items.getLength(); j++) {
                    Element a = (Element) items.item(j);
                    // android: attrs are listed in the styleable but get no definition of their
                    // own.
                    if (!a.getAttribute("name").startsWith("android:")) register(a);
                    names.add(a.getAttribute("name"));
                }
                remove.add(e);
            } else if (tag.equals("id")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
            }
        }
        for (Element e : remove) root.removeChild(e);
        write(doc, f);
    }

    static void register(Element e) {
        Attr attr = attrs.computeIfAbsent(e.getAttribute("name"), k -> new Attr());
        // A missing format gives an empty string, which split turns into one empty piece that
        // isEmpty drops; "enum|integer" adds enum and integer.
        for (String format : e.getAttribute("format").split("\\|")) {
            if (!format.isEmpty()) attr.formats.add(format);
        }
        NodeList values = e.getChildNodes();
        for (int i = 0; i < values.getLength(); i++) {
            if (values.item(i) instanceof Element) {
                Element v = (Element) values.item(i);
                attr.values.putIfAbsent(v.getAttribute("name"), v);
            }
        }
    }

    static void writeMerged(File out) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("resources");
        doc.appendChild(root);
        for (Map.Entry<String, Attr> entry : attrs.entrySet()) {
            Element a = doc.createElement("attr");
            a.setAttribute("name", entry.getKey());
            Attr attr = entry.getValue();
            String kind = null;
            for (Element v : attr.values.values()) {
                // The first child's tag decides the kind, and children with the other tag are left
                // out, so an attr given as enum in one file and flags in another keeps only the
                // first.
                if (kind == null) kind = v.getTagName();
                if (!v.getTagName().equals(kind)) continue;
                a.appendChild(doc.importNode(v, true));
            }
            // enum and flags are kept only when there are no children: formats integer and enum
            // with enum children give integer; without children they give integer|enum.
            Set<String> formats = new LinkedHashSet<>(attr.formats);
            formats.remove("enum");
            formats.remove("flags");
            if (kind == null && attr.formats.contains("enum")) formats.add("enum");
            if (kind == null && attr.formats.contains("flags")) formats.add("flags");
            if (!formats.isEmpty()) a.setAttribute("format", String.join("|", formats));
            root.appendChild(a);
        }
        // Styleables come after all definitions and list names only, so each attr is defined once.
        for (Map.Entry<String, Set<String>> entry : styleables.entrySet()) {
            Element s = doc.createElement("declare-styleable");
            s.setAttribute("name", entry.getKey());
            for (String name : entry.getValue()) {
                Element a = doc.createElement("attr");
                a.setAttribute("name", name);
                s.appendChild(a);
            }
            root.appendChild(s);
        }
        out.getParentFile().mkdirs();
        write(doc, out);
    }

    static void write(Document doc, File f) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(f));
    }
}
