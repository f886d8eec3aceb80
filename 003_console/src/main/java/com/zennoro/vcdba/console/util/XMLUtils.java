/*
 * Wraps a DOM document parsed from a file and offers lookups and debug printing over its nodes. A
 * file is set in the constructor or through setFile, then parsed by buildDocument, which refresh
 * and the lazy getDocument call as well. Parse errors are never thrown: they are stored in
 * lastException, which is static and so shared by every instance, and are read with
 * getLastException. Every lookup except getDocument reads doc directly, so a document must have
 * been parsed before they are called.
 */
package com.zennoro.vcdba.console.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLUtils {

    String xmlFilename = null;
    File xmlFile;
    Document doc = null;
    /**
     * Static, so a parse in any instance overwrites or clears the error seen by all the others.
     */
    static Exception lastException = null;
    private String domain = null;

    public XMLUtils() {
    }

    public XMLUtils(String source) {

        // Clears the shared error first, so a later getLastException reports only the outcome of
        // this construction.
        lastException = null;
        try {
            xmlFilename = source;
            xmlFile = new File(xmlFilename);
            buildDocument();
        } catch (Exception e) {
            lastException = e;
        }
    }

    /**
     * Parses xmlFilename into doc with external general and parameter entities turned off. A null
     * file name leaves doc as it was; on any failure the exception goes into lastException and doc
     * keeps its previous value.
     */
    public void buildDocument() {
        DocumentBuilder db;
        DocumentBuilderFactory dbf;

        lastException = null;
        try {
            if (xmlFilename != null) {
                // setFile and the file constructor both set xmlFile, but the no-argument
                // constructor leaves it null, so it is created here from the name.
                if (xmlFile == null)
                    xmlFile = new File(xmlFilename);
                if (xmlFile != null) {
                    dbf = DocumentBuilderFactory.newInstance();
                    // do not resolve external entities
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    db = dbf.newDocumentBuilder();
                    try {
                        doc = db.parse(xmlFile);

                    } catch (FileNotFoundException e) {
                        lastException = e;
                    }
                }
            }
        } catch (SAXException sxe) {
            Exception x = sxe;
            // A SAXException may wrap the real cause, and when it does the wrapped exception is
            // the one stored.
            if (sxe.getException() != null)
                x = sxe.getException();
            lastException = x;

        } catch (ParserConfigurationException pce) {
            lastException = pce;

        } catch (IOException ioe) {
            lastException = ioe;
        }
    }

    /**
     * @param source
     *            the source to set
     */
    public void setFile(String source) {
        this.xmlFilename = source;
        this.xmlFile = new File(xmlFilename);
    }

    public void refresh() {
        buildDocument();
    }

    /**
     * @return the doc
     */
    public Document getDocument() {
        // Parses only when no document exists yet, so later changes to the file are not seen
        // without refresh.
        if (doc == null)
            buildDocument();

        return doc;
    }

    public Exception getLastException() {
        return lastException;
    }

    public void resetException() {
        lastException = null;
    }

    public NodeList getElementsByTagName(String path) throws Exception {
        // Throws a NullPointerException when no document has been parsed.
        return doc.getElementsByTagName(path);
    }

    public NodeList getChildrenElementsByTagName(String path) {
        return getFirstChildrenElementsByTagName(path, 0);
    }

    /**
     * Returns the child nodes of the start-th element with that tag in document order, or null
     * when start is beyond the last match.
     */
    public NodeList getFirstChildrenElementsByTagName(String path, int start) {
        NodeList list = doc.getElementsByTagName(path);

        if (start < list.getLength())
            return list.item(start).getChildNodes();
        else
            return null;
    }

    /**
     * Returns the text of a leading text child. A text child that starts with a newline is treated
     * as indentation before nested elements, so the element's own name is returned instead. A
     * leading non-text child also gives the name, and a node with no children gives null.
     */
    public String getNodeValue(Node node) {
        if (node.getFirstChild() != null) {
            if (node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                if ((node.getFirstChild().getNodeValue()).charAt(0) == '\n')
                {
                    return node.getNodeName();
                } else
                    return node.getFirstChild().getNodeValue();
            } else
                return node.getNodeName();
        } else
            return null;
    }

    /**
     * Takes the text of the first element named key whose first child is text. A matching element
     * without such text is skipped, and null means none was found.
     */
    public String getNodeValue(NodeList list, String key) {
        String val = null;
        Node node;

        for (int counter = 0; counter < list.getLength(); counter++) {
            node = list.item(counter);

            if ((node.getNodeType() == Node.ELEMENT_NODE)
                    && (node.getNodeName().equals(key))) {

                if (node.getFirstChild() != null
                        && node.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                    val = node.getFirstChild().getNodeValue();
                    break;
                }
            }
        }

        return val;
    }

    /**
     * Key is a comma-separated path of element names, and the last step may be name:value. For
     * "a,b:x", the search finds an element a in list, then a child b whose text is exactly x, and
     * returns the a node, the outermost match, not b.
     */
    public Node getNodeByKey(NodeList list, String key) {
        return getNodeByKey(list, key.split(","), 0);
    }

    public Node getNodeByKey(NodeList list, String[] key, int start) {
        Node node;
        Node tempNode = null;
        String[] element;

        // Only the first two colon-separated parts are used; a name:value step matches right away
        // even if more steps follow it.
        element = key[start].split(":");

        for (int counter = 0; counter < list.getLength(); counter++) {
            node = list.item(counter);

            if ((node.getNodeType() == Node.ELEMENT_NODE)
                    && (node.getNodeName().equals(element[0]))) {
                if (element.length > 1) // name:value
                {
                    if ((node.getFirstChild() != null)
                            && (node.getFirstChild().getNodeType() == Node.TEXT_NODE)
                            && (node.getFirstChild().getNodeValue()
                                    .equals(element[1])))
                        return node; // element value found
                } else {
                    if (start + 1 >= key.length)
                        return node; // found the node
                    else {
                        // Descends into the children for the next path step; the first child
                        // subtree that fully matches ends the search with the current node.
                        tempNode = getNodeByKey(node.getChildNodes(), key,
                                start + 1);

                        if (tempNode != null) // found a node
                            return node;
                    }
                }
            }
        }

        // tempNode is never non-null here, because a non-null result returns at once, so reaching
        // the end gives null.
        return tempNode;
    }

    /**
     * Returns the children of the first element named key in list, or null when there is none.
     */
    public NodeList getNodeListByElement(NodeList list, String key) {
        Node node;
        NodeList result = null;

        for (int counter = 0; counter < list.getLength(); counter++) {
            node = list.item(counter);

            if ((node.getNodeType() == Node.ELEMENT_NODE)
                    && (node.getNodeName().equals(key))) {
                result = node.getChildNodes();
                break;
            }
        }

        return result;
    }

    public String getElementName(Node n) {
        if (n.getNodeType() == Node.ELEMENT_NODE)
            return n.getNodeName();
        else if (n.getNodeType() == Node.TEXT_NODE)
            return n.getNodeValue();
        else
            return null;
    }

    /**
     * Despite the name, returns the element's leading text. Without leading text it returns its
     * child count as a string, for example "3". Non-elements give null.
     */
    public String getNodeName(Node n) {
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            if (n.getFirstChild() != null
                    && n.getFirstChild().getNodeType() == Node.TEXT_NODE)
                return n.getFirstChild().getNodeValue();
            else
                return n.getChildNodes().getLength() + "";
        } else
            return null;
    }

    public int getNextElement(NodeList nodeList) {
        return getNextElement(nodeList, 0);
    }

    /**
     * Returns the index of the first element node at or after start, or -1. Text and other node
     * types are skipped.
     */
    public int getNextElement(NodeList nodeList, int start) {
        int nextElement = -1;
        Node n = null;

        for (int i = start; i < nodeList.getLength(); i++) {
            n = nodeList.item(i);

            if (n.getNodeType() == Node.ELEMENT_NODE) {
                nextElement = i;
                break;
            }
        }

        return nextElement;
    }

    /**
     * Go through the elements with the given tag and their element children,
     * and print them out to screen.
     * 
     * @param tag
     */
    public void nodePrintEx(String tag) {
        nodePrintEx(doc.getElementsByTagName(tag), "");
    }

    /**
     * Prints only element nodes, each indented three spaces per level and prefixed by its index in
     * its parent list. The search starts at -1 so the first call checks index 0. For children
     * text, element, text, element, it prints ".1." and ".3.".
     */
    public void nodePrintEx(NodeList list, String lines) {
        Node n;
        int nodeD = -1;

        while ((nodeD = getNextElement(list, nodeD + 1)) != -1) {
            n = list.item(nodeD);
            System.out.println(lines + "." + nodeD + "." + printNodeEx(n));

            nodePrintEx(n.getChildNodes(), lines + "   ");
        }
    }

    public void nodePrint(String tag) {
        nodePrint(doc.getElementsByTagName(tag), "");
    }

    /**
     * Prints every node type, text included, recursing depth-first with three extra spaces per
     * level.
     */
    public void nodePrint(NodeList list, String lines) {
        Node n;

        for (int counter = 0; counter < list.getLength(); counter++) {
            n = list.item(counter);
            System.out.println(lines + "." + counter + "." + printNode(n));
            nodePrint(n.getChildNodes(), lines + "   ");
        }
    }

    public String printNodeEx(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE)
            return "<"
                    + node.getNodeName()
                    + ">"
                    + "="
                    + "["
                    + getNodeValue(node)
                    + "]--type: ["
                    + node.getNodeType()
                    + "]--Children: ["
                    + node.getChildNodes().getLength() + "]";
        else
            return "<" + node.getNodeName() + ">" + "=" + "["
                    + getNodeValue(node) + "]--type: [" + node.getNodeType()
                    + "]";
    }

    public String printNode(Node node) {
        // Uses the raw DOM node value, which is null for elements, unlike printNodeEx, which calls
        // getNodeValue.
        if (node.getNodeType() == Node.ELEMENT_NODE)
            return "<"
                    + node.getNodeName()
                    + ">"
                    + "="
                    + "["
                    + node.getNodeValue()
                    + "]--type: ["
                    + nodeType2Str(node.getNodeType())
                    + "]("
                    + node.getNodeType()
                    + ")--Children: ["
                    + node.getChildNodes().getLength()
                    + "]";
        else
            return "<" + node.getNodeName() + ">" + "=" + "["
                    + node.getNodeValue() + "]--type: ["
                    + nodeType2Str(node.getNodeType()) + "]("
                    + node.getNodeType() + ")";
    }

    /**
     * Only element, attribute and text types have names; all other types give "unknown".
     */
    public String nodeType2Str(int nodeType) {
        String Type = "unknown";

        switch (nodeType) {
        case Node.ELEMENT_NODE:
            Type = "Node.ELEMENT_NODE";
            break;

        case Node.ATTRIBUTE_NODE:
            Type = "Node.ATTRIBUTE_NODE";
            break;

        case Node.TEXT_NODE:
            Type = "Node.TEXT_NODE";
            break;
        }

        return Type;
    }

    /**
     * @return the domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain
     *            the domain to set
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }
}
