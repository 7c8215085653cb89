/*
 * Groups a list of sections with a list of replies; both start as empty lists, and the setters
 * replace them by reference.
 */
package com.obdera.med.safe.health.entity;

import java.util.ArrayList;
import java.util.List;

public class SectionGroup {
    private List<Section> sections = new ArrayList<Section>();
    private List<Reply> replies = new ArrayList<Reply>();

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }
}
