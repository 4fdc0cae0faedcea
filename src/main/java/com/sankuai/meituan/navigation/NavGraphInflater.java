package com.sankuai.meituan.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.annotation.NonNull;

import com.sankuai.meituan.navigation.common.NavDestination;
import com.sankuai.meituan.navigation.common.NavGraph;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Builds a NavGraph from a navigation XML resource: each element is made by the navigator of its
 * tag name ("navigation" for graphs, nested ones too); other tags are skipped.
 */
public final class NavGraphInflater {

    public Context context;
    public NavController.NavigatorProvider navigatorProvider;

    @NonNull
    public NavGraph inflate(int graphResId) {
        XmlResourceParser parser = context.getResources().getXml(graphResId);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("no start tag found");
            }
            NavDestination destination = inflate(parser, Xml.asAttributeSet(parser));
            if (!(destination instanceof NavGraph)) {
                throw new IllegalArgumentException("root element <" + parser.getName() + "> is no NavGraph");
            }
            return (NavGraph) destination;
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException("could not inflate navigation graph " + graphResId, e);
        } finally {
            parser.close();
        }
    }

    private NavDestination inflate(XmlResourceParser parser, AttributeSet attrs) throws XmlPullParserException, IOException {
        NavDestination destination = navigatorProvider.getNavigator(parser.getName()).createDestination();
        destination.onInflate(context, attrs);
        int depth = parser.getDepth() + 1;
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() >= depth)) {
            if (type == XmlPullParser.START_TAG && parser.getDepth() == depth && destination instanceof NavGraph
                    && navigatorProvider.navigators.containsKey(parser.getName())) {
                ((NavGraph) destination).addDestination(inflate(parser, attrs));
            }
        }
        return destination;
    }
}
