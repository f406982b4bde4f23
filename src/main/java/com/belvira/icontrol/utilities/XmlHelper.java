/*
 * Reads XML from a stream into a tree of XmlNode objects using one shared pull parser, searches
 * that tree by element name, and writes a node back out as XML. getRootXmlNode starts
 * getChildXmlNode at depth 1. Each call collects the start tags at its own depth and recurses for
 * deeper ones, and every level advances the same parser, so the tree is built in one pass.
 */
package com.belvira.icontrol.utilities;

import android.util.Log;
import android.util.Xml;

import com.belvira.state.Appstore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;


public class XmlHelper {

    /**
     * 从XML文件中搜索指定节点名称的节点
     */
    public List<XmlNode> searchXmlNodeForElementName(XmlNode node, String Keyword, boolean includeSubNode)
    {
        // The starting node matches without regard to case; children match only with exact case.
        List<XmlNode> result = new ArrayList<XmlNode>();
        if (node.Name.equalsIgnoreCase(Keyword))
            result.add(node);

        for (XmlNode subNode : node.ChildList) {
            if (subNode.Name.equals(Keyword)) {
                result.add(subNode);
                // A matched child is not searched further, so matches nested under a match are
                // left out.
                continue;
            }
            // With includeSubNode false, only the node and its direct children are checked.
            if (!includeSubNode || subNode.ChildList.size() == 0)
                continue;

            //递归搜索子节点
            List<XmlNode> searchResult = searchXmlNodeForElementName(subNode, Keyword, includeSubNode);
            for (XmlNode eachSubNode : searchResult) {
                result.add(eachSubNode);
            }
        }
        return result;
    }

    /**
     * Returns the document's root element, or null when no element is found; errors from setInput
     * propagate to the caller.
     */
    public XmlNode getRootXmlNode(InputStream inputStream,String encoding) throws XmlPullParserException, Exception
    {
        //创建XmlPullParser对象
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new InputStreamReader(inputStream,encoding));

        List<XmlNode> findResult = getChildXmlNode(1, null, parser);
        if (findResult == null || findResult.size() == 0)
            return null;
        return findResult.get(0);
    }

    /**
     * Collects nodes at depth from the parser's current event onward. A deeper start tag starts a
     * recursive call on that same event, with the last node as parent; that call ends on the end
     * tag one level up, which the caller then steps past. Example for <a><b/><c><d/></c></a>:
     * depth 1 gets [a], depth 2 gets [b, c], and depth 3, called under c, gets [d] and stops on
     * the end tag of c. Parse and read errors are printed, and the nodes found so far are
     * returned.
     */
    public List<XmlNode> getChildXmlNode(int depth, XmlNode parentNode, XmlPullParser parser)
    {
        Log.v("xmlDepth", String.format("begin %s depth %d", parentNode == null ? "null" : (parentNode.Name == null ? "null" : parentNode.Name), depth));
        List<XmlNode> resultNodeList = new ArrayList<XmlNode>();//返回节点链表
        try {

            //开始解析
            int eventType;
            eventType = parser.getEventType();

            XmlNode newXmlNode = null;
            //第一个事件码，包含XML文档的版本信息
            while (eventType != XmlPullParser.END_DOCUMENT) {
                //开始
                if (eventType == XmlPullParser.START_TAG) {
                    Log.v("xmlService", parser.getName());
                    // Only start tags at this level become nodes here.
                    if (depth == parser.getDepth()) {
                        newXmlNode = getCurrentXmlNode(parser);
                        newXmlNode.Attributes = getAttributes(parser);
                        newXmlNode.Parent = parentNode;
                        resultNodeList.add(newXmlNode);
                    }
                    if (depth < parser.getDepth()) {
                        List<XmlNode> subNode = getChildXmlNode(parser.getDepth(), newXmlNode, parser);
                        // This is null when no node at this level came before the deeper tag, and
                        // the children are then dropped.
                        if (newXmlNode != null)
                            newXmlNode.ChildList = subNode;
                    }
                }
                //结束
                if (eventType == XmlPullParser.END_TAG) {
                    Log.v("xmlService", "/" + parser.getName());
                    // An end tag above this level ends the call.
                    if (depth > parser.getDepth())
                        break;
                }
                // Text and other events are passed over.
                parser.next();

                eventType = parser.getEventType();
            }
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.v("xmlDepth", String.format("end %s depth %d", parentNode != null ? parentNode.Name : "null", depth));

        return resultNodeList;
    }

    /// <summary>
    /// 分析出当前节点的其它数据
    /// </summary>
    private XmlNode getCurrentXmlNode(XmlPullParser parser)
    {
        XmlNode newNode = new XmlNode();
        newNode.Name = parser.getName();
        newNode.Depth = parser.getDepth();
        return newNode;
    }

    /// <summary>
    /// 获取当前XmlPullParser的属性
    /// </summary>
    private HashMap<String, String> getAttributes(XmlPullParser parser)
    {
        HashMap<String, String> result = new HashMap<String, String>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            result.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        return result;
    }
    /**
     * Serializes the node with Appstore.encodingstr as the declared encoding and standalone set;
     * on an error the trace is printed and whatever was written so far is returned.
     */
    private String getNodeXml(XmlNode node) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {

            serializer.setOutput(writer);
            serializer.startDocument(Appstore.encodingstr, true);
            circulate(node, serializer);
            serializer.endDocument();
            serializer.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return writer.toString();
    }
    /**
     * Writes the start tag, the attributes in the map's iteration order, then each child
     * recursively, and closes the tag.
     */
    public void circulate(XmlNode node, XmlSerializer serializer )throws Exception {
        serializer.startTag(null, node.Name);
        for (Map.Entry<String, String> entry : node.Attributes.entrySet()) {
            serializer.attribute(null, entry.getKey().toString(), entry.getValue().toString());
        }

        for(XmlNode item:node.ChildList) {
            circulate(item,serializer);
        }
        serializer.endTag(null, node.Name);
    }
}
