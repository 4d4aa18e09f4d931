/*
 * Reads, copies and writes XML files kept in the directory returned by TankApplication.getPath(),
 * using dom4j for parsing and output. Some helpers take a name and resolve it under that
 * directory, while others take a full path. getDocument and readKZ2 leave a missing file to the
 * parser, while the other file-reading methods return null for it. The load and read methods walk
 * baseData.xml with XPath and gather attribute values, either into one-attribute-to-another maps
 * or into parallel lists where index i of each pair comes from the same element.
 */
package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.zaldario.tankmenu.menu_tool.TankApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XMLTool {
    private static String TAG = "XMLTool";


    /**
     * No existence check is made, so a missing file surfaces as a DocumentException from SAXReader
     * instead of null.
     */
    public static Document getDocument(String fileName) throws DocumentException {
        File file = null;
        file = new File(TankApplication.getPath() + "/" + fileName);
        SAXReader reader = new SAXReader();
        Document document = reader.read(file);
        return document;
    }

    /**
     * Copies a text asset into the storage directory line by line, but only when external storage
     * is mounted; otherwise it only closes the asset stream and writes nothing. Each line is
     * written back followed by "\n", so CRLF endings become LF and the copy always ends with a
     * newline. The directory and an empty file are created first, and FileWriter then truncates
     * and rewrites the file, so an existing copy is replaced.
     */
    public static void copyAssetXML(Context mContext, String xmlName) throws IOException {
        AssetManager am = mContext.getAssets();

        InputStream is = null;
        try {
            is = am.open(xmlName);
        } catch (IOException e) {
            e.printStackTrace();
            // Logged and rethrown, so a missing asset reaches the caller before any file is
            // created.
            throw e;
        }
        File file = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String path = TankApplication.getPath();
            File fpath = new File(path);
            file = new File(path, xmlName);
            if (!fpath.exists()) {
                fpath.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }


            InputStreamReader in = null;
            try {
                in = new InputStreamReader(is, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                e.printStackTrace();
            }
            BufferedReader br = new BufferedReader(in);
            try {
                // FileWriter encodes with the platform default charset, while the asset was read
                // as UTF-8.
                FileWriter fw = new FileWriter(file);
                try {
                    String str = "";
                    while ((str = br.readLine()) != null) {
                        fw.write(str);
                        fw.write("\n");
                    }
                } finally {
                    fw.close();
                }
            } finally {
                // Closing the BufferedReader also closes the InputStreamReader and the asset
                // stream beneath it.
                br.close();
            }

        } else {
            is.close();
        }
    }

    /**
     * Parses the file at a full path and returns its root element, or null when the file does not
     * exist; apart from the log tag this gives the same result as getElement.
     */
    public static Element getElementPaht(String path) throws DocumentException {
        File file = null;
        file = new File(path);

        if (!file.exists()) {
            return null;
        }

        SAXReader reader = new SAXReader();
        Document document = reader.read(file);
        Element root = document.getRootElement();
        Log.i(TAG, root.getName());
        return root;
    }

    /**
     * Copies mfoodData.xml to fileName in the same storage directory, re-serialised with
     * four-space indentation, new lines and a UTF-8 declaration. If mfoodData.xml is absent,
     * nothing happens and no target file is created; an existing target is overwritten.
     */
    public static void copyElement(String fileName) throws DocumentException, IOException {
        File file = null;
        file = new File(TankApplication.getPath() + "/" + "mfoodData.xml");
        if (file.exists()) {
            SAXReader reader = new SAXReader();
            Document document = reader.read(file);
            Element root = document.getRootElement();
            OutputFormat format = new OutputFormat("    ", true, "UTF-8");
            FileWriter fw = new FileWriter(TankApplication.getPath() + "/" + fileName);
            XMLWriter writer = new XMLWriter(fw, format);
            Log.i("\ufffd\ufffd\ufffd\ufffd", "\ufffd\u013c\ufffd:" + TankApplication.getPath() + "/" + fileName);
            try {
                writer.write(document);
            } finally {
                fw.close();
            }
        }

    }

    /**
     * Like getDocument, but it checks for the file first and returns null when it is missing;
     * callers get the whole Document rather than its root.
     */
    public static Document getElementDocument(String path) throws DocumentException {
        File file = null;
        file = new File(TankApplication.getPath() + "/" + path);
        Log.i("\ufffd\u07b8\ufffd", "\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd:" + TankApplication.getPath() + "/" + path);
        if (!file.exists()) {
            Log.i("\ufffd\u07b8\ufffd", TankApplication.getPath() + "/" + path + "\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            return null;
        }

        SAXReader reader = new SAXReader();
        Document document = reader.read(file);

        return document;
    }

    /**
     * Full-path variant that returns null for a missing file and otherwise the parsed root
     * element.
     */
    public static Element getElement(String pathName) throws DocumentException {
        File file = null;
        file = new File(pathName);
        if (!file.exists()) {
            return null;
        }
        SAXReader reader = new SAXReader();
        Document document = reader.read(file);
        Element root = document.getRootElement();
        Log.i("url1", root.getName());


        return root;
    }

    /**
     * Finds one element by an XPath built as path + name + "']". If that fails, it retries with a
     * fixed expression keyed by path1. It then maps one attribute of each matching child to
     * another. Returns null when element is null or neither lookup matches; otherwise it returns
     * the map, which may be empty.
     */
    public static Map<String, String> getElementA(Element element, String path, String name, String path1) {
        Map<String, String> map = new HashMap<>();
        Log.i("xml", path + name + "'" + "]");
        if (element == null) {
            Log.i("xml", "element\ufffd\ufffd");
            return null;
        }
        Log.i("xml", "" + element.getName());
        Log.i("xml", "element\ufffd\ufffd\u03aa\ufffd\ufffd");

        Log.i("xml", "ele\ufffd\ufffd\u0221\u00b7\ufffd\ufffd:" + path + name + "']");
        // path must end with an open quoted predicate: path "//T[@a='" and name "7" give
        // "//T[@a='7']", so the name must not contain an apostrophe.
        Element ele = (Element) element.selectSingleNode(path + name + "'" + "]");
        if (ele == null) {
            // fall back to looking the table up by the given code
            Log.i("xml", "path\u00b7\ufffd\ufffd:" + path);
            Log.i("xml", "name\u00b7\ufffd\ufffd:" + name);
            // The fallback replaces both the caller's path and name, so the second lookup depends
            // only on path1.
            path = "//\u01b7\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd[@\ufffd\ufffd\ufffd='";
            name = path1;
            Log.i("xml", "path:" + path);
            Log.i("xml", "name:" + name);
            Log.i("xml", path + name + "'" + "]");
            ele = (Element) element.selectSingleNode(path + name + "'" + "]");
        }
        if (ele != null) {
            Log.i("xml", "ele\ufffd\ufffd\u03aa\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + ele.getName());
        } else {
            Log.i("xml", "ele\u03aa\ufffd\ufffd");
            return null;
        }
        // This is a relative expression, so only direct children with that element name are
        // collected.
        List<Element> list = ele.selectNodes("\u01b7\ufffd\ufffd");
        if (list == null) {
            Log.i("xml", "list\u03aa\ufffd\ufffd");
        } else {
            Log.i("xml", "list\ufffd\ufffd\u03aa\ufffd\ufffd");
        }
        if (list != null) {
            Log.i("xml", "\ufffd\ufffd\ufffd\ufffd:" + list.size());
        }

        for (int i = 0; i < list.size(); i++) {
            String n = list.get(i).attributeValue("\ufffd\ufffd\ufffd\ufffd");
            String c = list.get(i).attributeValue("\ufffd\ufffd\ufffd");
            // Keys come from one attribute and values from another. A repeated key keeps the last
            // child's value, and a child lacking the key attribute is stored under null, which
            // HashMap permits.
            map.put(c, n);
        }
        if (map != null) {
            for (String key : map.keySet()) {
                Log.i("xml", "\ufffd\ufffd\ufffd\ufffd" + key + "\u05b5\ufffd\ufffd" + map.get(key));
            }
        }

        return map;
    }

    /**
     * Looks up one fixed child of element and collects those of its children whose selector
     * attribute equals name, mapping one attribute to another as getElementA does. Every failure
     * yields an empty map rather than null, so callers can iterate without a null check.
     */
    public static Map<String, String> getElementAtt(Element element, String path, String name) {
        Map<String, String> map = new HashMap<String, String>();
        if (element == null) {
            Log.i("xml", "element\u03aa\ufffd\ufffd");
            return map;
        }
        Element elepxb = (Element) element.selectSingleNode("./\u01b7\ufffd\ufffd\ufffd");
        Log.i("xml", "element\ufffd\ufffd\ufffd\ufffd:" + element.getName());
        if (elepxb == null) {
            Log.i("xml", "elepxb\u03aa\ufffd\ufffd");
            return map;
        }
        Log.i("xml", elepxb.getName());

        List<Element> list = elepxb.selectNodes("./\u01b7\ufffd\ufffd");
        for (int i = 0; i < list.size(); i++) {
            // A null name matches nothing, since equals(null) is false.
            if (list.get(i).attributeValue("\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").equals(name)) {
                String n = list.get(i).attributeValue("\ufffd\ufffd\ufffd\ufffd");
                String c = list.get(i).attributeValue("\ufffd\ufffd\ufffd");
                map.put(c, n);
            }
        }

        for (String key : map.keySet()) {
            Log.i("xml", "");
        }
        return map;
    }

    /**
     * Parses baseData.xml and logs its root name, but returns an empty map whenever it returns.
     * Unlike readKZ, a missing file throws instead of returning null.
     */
    public static Map<String, List<String>> readKZ2(String code) throws DocumentException {

        Map<String, List<String>> map = new HashMap<String, List<String>>();


        File file = null;
        file = new File(TankApplication.getPath() + "/baseData.xml");
        SAXReader reader2 = new SAXReader();
        Document document2 = reader2.read(file);
        Document document = getDocument("baseData.xml");
        Element ele = document.getRootElement();
        Log.i("ele", "ele:" + ele.getName());


        return map;
    }

    /**
     * Returns null when baseData.xml is missing. Otherwise, every descendant with one element
     * name, anywhere in the document, adds two attribute values to two parallel lists stored under
     * two keys. Index i of both lists describes the same element, and a missing attribute adds
     * null so the lists stay aligned.
     */
    public static Map<String, List<String>> loadKZ2() throws DocumentException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();

        File file = null;
        file = new File(TankApplication.getPath() + "/" + "baseData.xml");
        if (!file.exists()) {
            return null;
        } else {
            Document document = getDocument("baseData.xml");
            Element ele = document.getRootElement();


            List<String> list = new ArrayList<>();
            List<String> listCode = new ArrayList<>();
            List<Element> eleList = ele.selectNodes("//\ufffd\ufffd\ufffd\ufffd");
            for (int i = 0; i < eleList.size(); i++) {
                list.add(eleList.get(i).attributeValue("\ufffd\ufffd\ufffd\ufffd"));
                listCode.add(eleList.get(i).attributeValue("\ufffd\ufffd\ufffd"));
            }
            map.put("\ufffd\ufffd\ufffd\ufffd", list);
            map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", listCode);
        }

        return map;
    }

    /**
     * Same shape as loadKZ2, but it selects a different element name and stores the lists under
     * different keys.
     */
    public static Map<String, List<String>> loadKW2() throws DocumentException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();

        File file = null;
        file = new File(TankApplication.getPath() + "/" + "baseData.xml");
        if (!file.exists()) {
            return null;
        } else {
            Document document = getDocument("baseData.xml");
            Element ele = document.getRootElement();


            List<String> list = new ArrayList<>();
            List<String> listCode = new ArrayList<>();
            List<Element> eleList = ele.selectNodes("//\ufffd\ufffd\u03b6\u04aa\ufffd\ufffd");
            for (int i = 0; i < eleList.size(); i++) {
                list.add(eleList.get(i).attributeValue("\ufffd\ufffd\ufffd\ufffd"));
                listCode.add(eleList.get(i).attributeValue("\ufffd\ufffd\ufffd"));
            }
            map.put("\ufffd\ufffd\u03b6", list);
            map.put("\ufffd\ufffd\u03b6\ufffd\ufffd\ufffd", listCode);


        }


        return map;
    }

    /**
     * Walks one container under the root, each of its groups and each group's entries, appending
     * two attributes per entry to shared lists. Entries from all groups are therefore flattened
     * into one pair of lists in document order. Returns null when baseData.xml is missing.
     */
    public static Map<String, List<String>> loadKZ() throws DocumentException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();


        File file = null;
        file = new File(TankApplication.getPath() + "/" + "baseData.xml");
        if (!file.exists()) {
            return null;
        }
        Document document = getDocument("baseData.xml");
        Element ele = (Element) document.getRootElement().selectSingleNode("./\ufffd\ufffd\u03b6\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        List<Element> elelist = ele.selectNodes("./\ufffd\ufffd\u03b6\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd");
        List<String> list = new ArrayList<>();
        List<String> listCode = new ArrayList<>();

        for (int i = 0; i < elelist.size(); i++) {


            Element kz = elelist.get(i);
            List<Element> kw = kz.selectNodes("./\ufffd\ufffd\u03b6\u04aa\ufffd\ufffd");
            for (int j = 0; j < kw.size(); j++) {
                Element eleKW = kw.get(j);
                list.add(eleKW.attributeValue("\ufffd\ufffd\ufffd\ufffd"));
                listCode.add(eleKW.attributeValue("\ufffd\ufffd\ufffd"));
                Log.i("\ufffd\u05f2\ufffd", "\ufffd\ufffd\u03b6\ufffd\ufffd\ufffd\ufffd:" + eleKW.attributeValue("\ufffd\ufffd\ufffd\ufffd") + "/" + eleKW.attributeValue("\ufffd\ufffd\ufffd"));
            }
            // Re-putting the same two list objects on each pass leaves one entry per key; with no
            // groups, the map stays empty rather than holding empty lists.
            map.put("\ufffd\ufffd\ufffd\ufffd", list);
            map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", listCode);

        }

        return map;
    }

    /**
     * Returns null when baseData.xml is missing or the relation table is absent. Otherwise it
     * builds two lookup maps, each from one attribute to another, out of two tables. For each
     * relation row whose selector attribute equals code, it appends the looked-up value and the
     * row's own attribute to aligned lists. The result holds four lists under four keys.
     */
    public static Map<String, List<String>> readKZ(String code) throws DocumentException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();


        File file = null;
        file = new File(TankApplication.getPath() + "/baseData.xml");
        if (!file.exists()) {
            return null;
        }
        SAXReader reader2 = new SAXReader();
        Document document2 = reader2.read(file);
        Document document = getDocument("baseData.xml");
        Element ele = document.getRootElement();
        Log.i("ele", "ele:" + ele.getName());

        Element pxgxdyb = (Element) document.getRootElement().selectSingleNode("//\u01b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\ufffd\u03f5\ufffd\ufffd");
        if (pxgxdyb != null) {
            Log.i("ele", pxgxdyb.getName());
            List<Element> eleList = pxgxdyb.selectNodes("./\u01b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            Log.i("ele", "eleList\ufffd\ufffd\ufffd\ufffd:" + eleList.size());

            Element zfb = (Element) document.getRootElement().selectSingleNode("//\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            List<Element> eleZF = zfb.selectNodes("./\ufffd\ufffd\ufffd\ufffd");
            Map<String, String> mapZF = new HashMap<>();
            for (Element e : eleZF) {
                mapZF.put(e.attributeValue("\ufffd\ufffd\ufffd"), e.attributeValue("\ufffd\ufffd\ufffd\ufffd"));
            }


            List<String> zf = new ArrayList<>();
            List<String> kw = new ArrayList<>();
            List<String> zfbh = new ArrayList<>();
            List<String> kwbh = new ArrayList<>();
            // The lists go into the map before they are filled; the loops below add to these same
            // objects through map.get.
            map.put("\ufffd\ufffd\ufffd\ufffd", zf);
            map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", zfbh);
            map.put("\ufffd\ufffd\u03b6", kw);
            map.put("\ufffd\ufffd\u03b6\ufffd\ufffd\ufffd", kwbh);


            for (Element e : eleList) {
                if (e.attributeValue("\u01b7\ufffd\ufffd\ufffd\ufffd").equals(code)) {
                    // A row whose attribute has no lookup entry adds null here, while its own
                    // value is still added on the next line, so both lists keep the same length.
                    map.get("\ufffd\ufffd\ufffd\ufffd").add(mapZF.get(e.attributeValue("\ufffd\ufffd\ufffd")));
                    map.get("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").add(e.attributeValue("\ufffd\ufffd\ufffd"));
                    Log.i("ele", "\ufffd\ufffd\ufffd:" + e.attributeValue("\ufffd\ufffd\ufffd") + "\ufffd\ufffd\ufffd\ufffd:" + mapZF.get(e.attributeValue("\ufffd\ufffd\ufffd")));
                }
            }

            Element elekw = (Element) document.getRootElement().selectSingleNode("//\ufffd\ufffd\u03b6\u04aa\ufffd\ufffd\ufffd");
            Log.i("ele", "elekw\ufffd\ufffd" + elekw.getName());
            List<Element> elekwList = elekw.selectNodes("./\ufffd\ufffd\u03b6\u04aa\ufffd\ufffd");
            Log.i("ele", "elekwList:" + elekwList.size());
            Map<String, String> mapKW = new HashMap<>();
            for (Element e : elekwList) {
                mapKW.put(e.attributeValue("\ufffd\ufffd\ufffd"), e.attributeValue("\ufffd\ufffd\ufffd\ufffd"));
            }


            Element eleKWYQ = (Element) document.getRootElement().selectSingleNode("//\u01b7\ufffd\ufffd\ufffd\u03b6\ufffd\ufffd\u04e6\ufffd\ufffd\u03f5\ufffd\ufffd");
            Log.i("ele", "eleKWYQ:" + eleKWYQ.getName());
            // An expression starting with // searches from the document root, so this collects
            // matching elements from the whole document, not only those under eleKWYQ.
            List<Element> eleKWYQL = eleKWYQ.selectNodes("//\u01b7\ufffd\ufffd\ufffd\u03b6\u04aa\ufffd\ufffd");
            Log.i("ele", "eleKWYQL:" + eleKWYQL.size());
            for (Element e : eleKWYQL) {
                if (e.attributeValue("\u01b7\ufffd\ufffd\ufffd\ufffd").equals(code)) {
                    map.get("\ufffd\ufffd\u03b6").add(mapKW.get(e.attributeValue("\ufffd\ufffd\ufffd")));
                    map.get("\ufffd\ufffd\u03b6\ufffd\ufffd\ufffd").add(e.attributeValue("\ufffd\ufffd\ufffd"));
                }
            }

            return map;
        }


        return null;
    }

    /**
     * 将xml文档保存到指定的路径
     **/
    public static boolean writeXmlFile(Document xmlDoc, String saveDir, String saveFileName) throws IOException {
        boolean flag = false;
        XMLWriter xw = null;
        OutputFormat xmlFormat = null;
        /* 输出的格式 */
        xmlFormat = OutputFormat.createPrettyPrint();
        /* 设置xml文件字符编码 */
        xmlFormat.setEncoding("UTF-8");
        // Pretty-printed UTF-8 bytes go straight to a FileOutputStream, so the output matches its
        // encoding declaration. saveDir must already exist, and an existing file is replaced.
        xw = new XMLWriter(new FileOutputStream(saveDir + "/" + saveFileName), xmlFormat);
        try {
            xw.write(xmlDoc);
        } finally {
            xw.close();
        }
        Log.v("oiu", "write " + saveDir + "/" + saveFileName + " finish");
        // true whenever no IOException was thrown; the method never returns false.
        flag = true;
        return flag;
    }


    /**
     * Writes a new document holding only an empty root element named rootName to the full path
     * xmlFileName, replacing any existing file. IOExceptions are printed and swallowed, so the
     * caller gets no failure signal.
     */
    public static void SaveXML(String xmlFileName, String rootName) {
        DocumentFactory df = new DocumentFactory();
        Document myDoc = df.createDocument();
//创建根节点
        myDoc.addElement(rootName);


//漂亮的输出至文件
        OutputFormat format = new OutputFormat("    ", true, "UTF-8");
        FileWriter fw = null;

        try {
            fw = new FileWriter(xmlFileName);
            XMLWriter writer = new XMLWriter(fw, format);
            writer.write(myDoc);
            // Closing again in finally is harmless, because closing an already closed FileWriter
            // has no effect.
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }


}
