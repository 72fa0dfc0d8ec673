/*
 * Lets an adapter map any list position to a section label.
 */
package com.zallalor.timber.widgets;

/**
 * A list adapter that names the section of each position.
 */
public interface SectionNameProvider {

    String getSectionName(int position);
}
