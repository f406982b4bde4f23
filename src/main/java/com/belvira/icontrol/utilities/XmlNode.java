/*
 * Mutable tree node filled by XmlHelper: tag name, parser depth (-1 until parsed), attributes,
 * children and a parent link; addChildNode does not set the child's Parent.
 */
package com.belvira.icontrol.utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlNode {
    public String Name;
    public int Depth = -1;
    public Map<String, String> Attributes = new HashMap<String, String>();
    public List<XmlNode> ChildList = new ArrayList<XmlNode>();
    public String Content;
    public XmlNode Parent = null;

    public boolean addChildNode(XmlNode node)
    {
        return  ChildList.add(node);
    }

    public boolean clearChildNode()
    {
        ChildList.clear();
        return true;
    }
}
