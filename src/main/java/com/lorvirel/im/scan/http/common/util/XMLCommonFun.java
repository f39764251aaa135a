/*
 * Reads, edits and writes XML files with JDOM, and builds elements and attributes from maps. The
 * two modifyElementText methods and readNodeValueByName each parse the whole file with external
 * entities turned off. They work only on direct children of the root element. The editors save
 * through the two-argument writeXmlFile, which overwrites the source file. Parse and write
 * failures are printed and turned into false or an empty string instead of being thrown.
 */
package com.lorvirel.im.scan.http.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

//XML文件操作类
public class XMLCommonFun {

	/**
	 * Writes the document to the named file, creating or truncating it, and rethrows any failure
	 * once the stream is closed; an error from close itself is ignored.
	 */
	public static void writeXmlFile(
			String xmlFileName,
			Document oDocument) throws Exception
	{
		FileOutputStream oFileOutputStream = null;
		try {
			File oXmlFile = new File(xmlFileName);
			oFileOutputStream = new FileOutputStream(oXmlFile);
			XMLOutputter oXMLOutputter = new XMLOutputter();
			oXMLOutputter.output(oDocument,oFileOutputStream);
		} catch (Exception exc) {
			throw exc;
		} finally {
			try {
				if ( oFileOutputStream != null ) oFileOutputStream.close();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Performs the same write as the overload above but declares no exception: any failure is
	 * caught and dropped, so the caller cannot tell whether the file was written.
	 */
	public static void writeXmlFile(
			String xmlFileName,
			Document oDocument,
			String CharacterSet)
	{
		FileOutputStream oFileOutputStream = null;
		try {
			File oXmlFile = new File(xmlFileName);
			oFileOutputStream = new FileOutputStream(oXmlFile);
			XMLOutputter oXMLOutputter = new XMLOutputter();
			oXMLOutputter.output(oDocument,oFileOutputStream);
		} catch (Exception exc) {
		} finally {
			try {
				if ( oFileOutputStream != null ) oFileOutputStream.close();
			} catch (Exception e) {}
		}
	}
	
	
	/**
	 * 
	 * @param xmlPath 文档路径
	 * @param nodeName 需要修改节点
	 * @param changValue 修改值
	 * @return false－失败，true－成功
	 */
	public static boolean modifyElementText(String xmlPath,String nodeName,String changValue)
	{
		Document document = null;
		try {
			SAXBuilder sb=new SAXBuilder();
			// Turning off external general and parameter entities keeps the parser from loading
			// files or URLs that the document refers to.
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			document = sb.build(new FileInputStream(xmlPath));
		} catch (JDOMException e) {
			e.printStackTrace();
			return false;
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		Element el=document.getRootElement();
		
		// getChild returns the first direct child of the root with that name, so nodeName must
		// name such a child; deeper nodes are not searched.
		String secondNodeValue = el.getChild(nodeName).getText();
		
		System.out.println("before update value:" + secondNodeValue);
		el.getChild(nodeName).setText(changValue);
		try {
			// The whole document is written back over xmlPath only after the text has been
			// changed; a write failure returns false.
			writeXmlFile(xmlPath,document);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 
	 * @param xmlPath 文档路径
	 * @param nodeNames 需要修改的多节点名称
	 * @param nodeValues 需要修改的多节点值
	 */
	public static boolean modifyElementText(String xmlPath,String[] nodeNames,String[] nodeValues)
	{
		// Values pair with names by index, and values beyond nodeNames.length are ignored; an
		// empty nodeNames array passes this check and rewrites the file unchanged.
		if(nodeNames == null || nodeValues == null ||
		   nodeValues.length < nodeNames.length)
		{
			return false;
		}
		
		Document document = null;
		try {
			SAXBuilder sb=new SAXBuilder();
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			document = sb.build(new FileInputStream(xmlPath));
		} catch (JDOMException e) {
			e.printStackTrace();
			return false;
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		Element el=document.getRootElement();
		
		// Example from main: names {"ScanOper","ScanBranch"} with values {"2","33"} set ScanOper
		// to "2" and ScanBranch to "33", followed by a single write.
		for(int i = 0;i< nodeNames.length;i++)
		{
			el.getChild(nodeNames[i]).setText(nodeValues[i]);	
		}
		
		try {
			writeXmlFile(xmlPath,document);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}	
	//通过节点名称获取节点值
	public static String readNodeValueByName(String xmlPath,String nodeName)
	{
		// Starts as the empty string, so every parse failure returns "" instead of null.
		String secondNodeValue="";
		Document document=null;
		SAXBuilder sb=new SAXBuilder();
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			document=sb.build(new FileInputStream(xmlPath));
		} catch (JDOMException e) {
			e.printStackTrace();
			return secondNodeValue;
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
			return secondNodeValue;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return secondNodeValue;
		} catch (IOException e) {
			e.printStackTrace();
			return secondNodeValue;
		}
		Element el=document.getRootElement();
		secondNodeValue=el.getChild(nodeName).getText();
		
		//释放资源
		document=null;
		sb=null;
		return secondNodeValue;
	}
	
	
	/**
	 * 将Document转换为指定字符集的字符串
	 * 
	 * @param characterSet 字符集
	 * @return Document转换后的字符串
	 */
	public static String writeXmlToString(
			Document document,
			String characterSet)throws Exception
	{
		ByteArrayOutputStream oOutputStream = null;
		String xmlString = null;
		// A null or empty characterSet falls back to UTF-8 for decoding the bytes below.
		if ( characterSet == null || characterSet.equals("") ) characterSet = "UTF-8";
		try {
			oOutputStream = new ByteArrayOutputStream();
			XMLOutputter oXMLOutputter = new XMLOutputter();
			oXMLOutputter.output(document,oOutputStream);
			// The outputter writes bytes into memory, and those bytes are decoded here with
			// characterSet to build the returned string.
			xmlString = new String(oOutputStream.toByteArray(),characterSet);
		} catch (Exception exc) {
			throw exc;
		} finally {
			try {
				if ( oOutputStream != null ) oOutputStream.close();
			} catch (Exception e) {}
		}
		return xmlString;
	}
	
	/**
	 * 根据属性值的Map创建对应的属性List
	 * 注意，类型不是String的值也会被变成字符串
	 * @param attributeMap 属性值Map
	 */
	public static List<Attribute> generateAttributeList(Map attributeMap)
	{
		List<Attribute> attributeList = new ArrayList<Attribute>();
		
		// A null or empty map yields an empty list, never null.
		if(attributeMap == null 
			|| attributeMap.size() == 0)
		{
			return attributeList;
		}
		else
		{
			Iterator attributeKeyIterator = attributeMap.keySet().iterator();
			//遍历所有属性,生成属性和值之间的对应
			while(attributeKeyIterator.hasNext())
			{
				// Keys must be Strings or the cast fails; each value becomes text by string
				// concatenation, so a null value becomes "null" and the Integer 5 becomes "5".
				String attributeName = (String)attributeKeyIterator.next();
				String attributeValue = attributeMap.get(attributeName) + "";
				
				Attribute attribute = new Attribute(attributeName,attributeValue);
				attributeList.add(attribute);
			}
			
			return attributeList;
		}
	}
	
	public static Element createElement(String elementName,Map attributeMap)
	{
		Element element = new Element(elementName);
		// The attributes come from generateAttributeList, so a null map gives an element with no
		// attributes.
		element.setAttributes(generateAttributeList(attributeMap));
		return element;
	}
	
	/**
	 * Builds one text-only element per map entry, in the map's key order, with the same key cast
	 * and value-to-text conversion as generateAttributeList; the map must not be null.
	 */
	public static List<Element> createElementOnlyNameAndText(Map elementMap)
	{
		List<Element> elementList = new ArrayList<Element>();

		Iterator batchAttrKeyIterator = elementMap.keySet().iterator();		
		while(batchAttrKeyIterator.hasNext())
		{
			String elementName = (String)batchAttrKeyIterator.next();
			String elementValue = elementMap.get(elementName) + "";		
			
			Element element = new Element(elementName);
			element.setText(elementValue);
			elementList.add(element);		
		}		
		
		return elementList;
	}
	
	/**
	 * Reads and then edits a fixed sample file through the methods above.
	 */
	public static void main(String []args){
		readNodeValueByName("c:\\index.xml", "ScanOper");
		
		modifyElementText("c:\\index.xml",new String[]{"ScanOper","ScanBranch"},new String[]{"2","33"});
	}

}
