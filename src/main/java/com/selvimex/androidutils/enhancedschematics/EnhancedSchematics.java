/*
 * Builds one HTML page that embeds an SVG schematic and highlights text that matches a search
 * term. getSchematicHtmlData reads the asset test.html as the page skeleton, appends a div with
 * the SVG from the caller's stream, appends the asset script.js to the body, rewrites the SVG
 * through addCSSClassToTags, and then serialises the html element. The rewrite gives line and text
 * elements that have no class a default class, raises stroke widths below 1 to 1, and records each
 * matching text element in searchedTextContentHashMap under keys 0, 1, 2 in document order. The
 * activity and the match map live on the instance and are replaced on every call, so they reflect
 * only the latest page built.
 */
package com.selvimex.androidutils.enhancedschematics;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class EnhancedSchematics {

    /**
     * The instance returned by getInstance; the constructor is public, so other instances with
     * their own state can also exist.
     */
    private static EnhancedSchematics enhancedSchematics = new EnhancedSchematics();
    /**
     * Set on each getSchematicHtmlData call and needed by getStreamData(String) to open assets.
     */
    AppCompatActivity activity;
    /**
     * Replaced on every call, so a caller that keeps an earlier reference still holds the old
     * matches.
     */
    public HashMap<Integer, SearchedTextContent> searchedTextContentHashMap;
    int searchedTextContentCount = 0;
    /**
     * When true, a fixed viewBox replaces the SVG's own; it starts false and nothing in this class
     * changes it.
     */
    boolean isWidthHeightHardCoded = false;

    public static EnhancedSchematics getInstance() {
        return enhancedSchematics;
    }

    public EnhancedSchematics() {

    }

    public String getSchematicHtmlData(AppCompatActivity appCompatActivity, InputStream is, String searchedItem) {
        // Has to be assigned before the asset reads below, because they go through this activity.
        this.activity = appCompatActivity;
        StringBuilder baseHtml = getStreamData("test.html");
        StringBuilder svgStreamBuilder = getStreamData(is);
        StringBuilder jsStreamBuilder = getStreamData("script.js");
        // Resetting the counter makes the match keys start at 0 for each page.
        searchedTextContentCount = 0;
        searchedTextContentHashMap = new HashMap<>();


        String htmlData = "";


        try {

            // Jsoup adds html, head and body when the skeleton lacks them, so the body lookup
            // below finds an element.
            Document baseHTMLDocument = Jsoup.parse(baseHtml.toString());
            Elements bodyElements = baseHTMLDocument.getElementsByTag("body");

            Attributes attributes = new Attributes();
            attributes.put("align", "center");
            // The new div is added as the last child of body.
            bodyElements.get(0).appendElement("div");

            // This finds every div in body in document order, and the align attribute is set on
            // all of them; if test.html already holds a div, get(0) is that div rather than the
            // new one, and the SVG goes there.
            Elements containerElements = bodyElements.get(0).getElementsByTag("div");
            containerElements.attr("align", "center");

            // The SVG text is parsed as child nodes of the container, which makes it searchable by
            // tag below.
            containerElements.get(0).append(svgStreamBuilder.toString());

            // The script is added after the container, so it comes after the SVG markup in the
            // page.
            bodyElements.get(0).append(jsStreamBuilder.toString());

            // If the stream held no svg tag, get(0) throws; the catch then returns an empty
            // string, because htmlData is built only after this call.
            addCSSClassToTags(containerElements.get(0).getElementsByTag("svg"), searchedItem);
            Elements htmlElements = baseHTMLDocument.getElementsByTag("html");
            for (Element tempElement : htmlElements) {
                htmlData = htmlData + tempElement.outerHtml();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return htmlData;
    }

    /**
     * Reads a file from the app's assets line by line and ends each line with "\n"; a missing
     * asset is logged and yields an empty builder, and try-with-resources closes the stream.
     */
    private StringBuilder getStreamData(String filename) {

        StringBuilder baseHtml = new StringBuilder();

        try (InputStream htmlStream = activity.getAssets().open(filename);
             BufferedReader br = new BufferedReader(new InputStreamReader(htmlStream))) {
            String str;
            while ((str = br.readLine()) != null) {
                baseHtml.append(str);
                baseHtml.append("\n");
            }

        } catch (Exception e) {
            Log.e("schematics ", "Load assets/page.html", e);
        }

        return baseHtml;
    }

    /**
     * Reads the caller's stream in the same way but never closes it, so the stream stays the
     * caller's to close.
     */
    private StringBuilder getStreamData(InputStream is) {

        StringBuilder baseHtml = new StringBuilder();

        try {

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str;
            while ((str = br.readLine()) != null) {
                baseHtml.append(str);
                baseHtml.append("\n");
            }

        } catch (Exception e) {
            Log.e("schematics ", "Load assets/page.html", e);
        }

        return baseHtml;
    }

    private void addCSSClassToTags(Elements svgElements, String searchedTextString) {


        String existingStyles = null;
        float strokeWidth = 0;

        if (isWidthHeightHardCoded) {
            svgElements.get(0).removeAttr("width");
            svgElements.get(0).removeAttr("height");
            svgElements.get(0).removeAttr("viewBox");

            svgElements.get(0).attr("viewBox", "0 0 800.958 667.88");
        }
        // width and height are removed whatever the flag says, and any viewBox is left in place.
        svgElements.get(0).removeAttr("width");
        svgElements.get(0).removeAttr("height");

        // getAllElements lists the element itself first, so this is the same svg element as
        // svgElements.get(0).
        Element svgElement = svgElements.get(0).getAllElements().get(0);

        Elements lineElements = svgElement.getElementsByTag("line");

        Iterator<Element> lineElementsIterator = lineElements.iterator();
        while (lineElementsIterator.hasNext()) {
            Element tempLineElement = lineElementsIterator.next();
            // attr returns "" for a missing attribute, so lines with no class get "svg-class" and
            // lines with any class keep it.
            String classAttrVal = tempLineElement.attr("class");
            if (classAttrVal != null && classAttrVal.isEmpty())
                tempLineElement.attr("class", "svg-class");

            existingStyles = tempLineElement.attr("style");

            // Raise stroke widths below 1 to 1 so thin lines stay visible
            if (existingStyles != null && !existingStyles.isEmpty() && existingStyles.contains("stroke-width")) {

                // Uses the last stroke-width and expects no space after the colon. For example,
                // "stroke:#000;stroke-width:0.5;" yields "0.5", which becomes
                // "stroke-width:1.000". A width in px is the same number; a width in any other
                // unit is left as it is.
                int indexOfStroke = existingStyles.lastIndexOf("stroke-width");
                int indexOfStrokeWidthEnd = existingStyles.indexOf(';', indexOfStroke);
                // A declaration at the very end with no trailing semicolon runs to the end of the
                // string.
                if (indexOfStrokeWidthEnd < 0) {
                    indexOfStrokeWidthEnd = existingStyles.length();
                }
                // The extra 1 skips the colon; a space before the colon would shift the cut and
                // the value would fail the pattern below.
                String strokeWidthString = existingStyles.substring(indexOfStroke + "stroke-width".length() + 1, indexOfStrokeWidthEnd).trim();
                // A value that does not match, such as "2em" or an empty one, is treated as 1 and
                // the style is left unchanged.
                strokeWidth = strokeWidthString.matches("[0-9]*\\.?[0-9]+(px)?") ? Float.parseFloat(strokeWidthString.replace("px", "")) : 1;
                if (strokeWidth < 1) {
                    // Every occurrence of that exact declaration text is replaced, e.g.
                    // "stroke-width:0.25" becomes "stroke-width:1.000" wherever it appears in the
                    // style.
                    String finalString = existingStyles.replace(existingStyles.substring(indexOfStroke, indexOfStrokeWidthEnd), "stroke-width:1.000");
                    tempLineElement.removeAttr("style");
                    tempLineElement.attr("style", finalString);
                }
            }

        }

        // Text elements get the same default-class treatment as lines, with "svg-text-class".
        Elements textElements = svgElement.getElementsByTag("text");
        Iterator<Element> textElementsIterator = textElements.iterator();
        while (textElementsIterator.hasNext()) {
            Element tempTextElement = textElementsIterator.next();
            String classAttrVal = tempTextElement.attr("class");
            if (classAttrVal != null && classAttrVal.isEmpty())
                tempTextElement.attr("class", "svg-text-class");

            if (tempTextElement.childNodes() != null && tempTextElement.childNodes().size() > 0 && tempTextElement.childNodes().get(0) instanceof TextNode) {

                // Only a text whose first child is a text node is searched; one that starts with an
                // element (a tspan) is left as it is.
                TextNode textNode1 = (TextNode) tempTextElement.childNodes().get(0);
                // The match is tested against this first text node alone, case-insensitively, so
                // text after a nested element is not searched.
                String tempTextNodeName = textNode1.getWholeText();

                // Record matches of the searched text and highlight them in red
                if (searchedTextString != null && !searchedTextString.isEmpty() && tempTextNodeName != null && tempTextNodeName.toLowerCase().contains(searchedTextString.toLowerCase())) {
                    SearchedTextContent searchedTextContent = new SearchedTextContent();

                    String xVal = tempTextElement.attr("x");
                    String yVal = tempTextElement.attr("y");
                    Element parentElement = tempTextElement.parent();
                    // x and y must each be a single number. A missing attribute gives "", which
                    // counts as 0, as in SVG.
                    searchedTextContent.setX(Float.parseFloat(xVal.isEmpty() ? "0" : xVal));
                    searchedTextContent.setY(Float.parseFloat(yVal.isEmpty() ? "0" : yVal));
                    // This stores the search term, not the element's full text.
                    searchedTextContent.setTextName(searchedTextString);
                    searchedTextContent.setParentElement(parentElement);
                    searchedTextContent.setCurrentElement(tempTextElement);
                    // The running count is the key, so with three matches the keys are 0, 1 and 2
                    // in document order.
                    searchedTextContentHashMap.put(searchedTextContentCount, searchedTextContent);
                    searchedTextContentCount++;

                    String existingStylesFortextElement = tempTextElement.attr("style");
                    // Only the exact string "rgb(0,0,0)" in the style attribute turns red; fills
                    // written as "#000", "black" or "rgb(0, 0, 0)", or set through a separate fill
                    // attribute, are not changed.
                    if (existingStylesFortextElement != null && !existingStylesFortextElement.isEmpty() && existingStylesFortextElement.contains("fill")) {
                        String finalString = existingStylesFortextElement.replace("rgb(0,0,0)", "rgb(255,0,0)");
                        tempTextElement.removeAttr("style");
                        tempTextElement.attr("style", finalString);
                    }


                }

            }

        }

    }


}
