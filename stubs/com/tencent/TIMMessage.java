// Stand-in for the Tencent IM SDK class com.tencent.TIMMessage (a message: a list of elements, and the conversation
// it was sent in or came through).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    private TIMConversation conversation;

    public TIMMessage() {}

    /** The copy of a sent message that a receiving client gets in its own conversation. */
    TIMMessage(TIMMessage sent, TIMConversation conversation) {
        elements.addAll(sent.elements);
        this.conversation = conversation;
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return elements.get(i); }

    public long getElementCount() { return elements.size(); }

    public TIMConversation getConversation() { return conversation; }

    void setConversation(TIMConversation conversation) { this.conversation = conversation; }
}
