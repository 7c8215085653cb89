/*
 * SAX handler that builds the board tree for ForumLoader, where each board holds its forums and
 * each forum holds its levels. Start tags create the current object and a fresh child list. End
 * tags copy the buffered text into the current object or attach a finished child to its parent.
 * Each closed forum is also saved through the loader's ForumStore, and closing ret hands the whole
 * board list to the ResponseData. ForumLoader passes one ResponseData as both model and callback.
 */
package com.obdera.med.safe.forum;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.entity.ReplyPage;
import com.obdera.med.safe.faq.entity.ReplyTag;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class ForumXmlHandler extends XmlContentHandler {

    final ForumLoader loader;
    /**
     * Receives the parsed status and, when ret closes, the board list.
     */
    final ResponseData callback;

    /**
     * A new forums list is started for each board and a new levels list for each forum, so each
     * holds only its own items.
     */
    private List<ReplyPage> boards = new ArrayList();
    private List<ReplyGroup> forums = new ArrayList();
    private List<ReplyTag> levels = new ArrayList();

    private ReplyPage currentBoard;
    private ReplyGroup currentForum;
    private ReplyTag currentLevel;

    ForumXmlHandler(ForumLoader loader, ResponseData model, ResponseData callback) {
        super(model);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        if (localName.equals("status")) {
            // A status that isn't a number becomes -1.
            callback.setStatus(TextDateUtils.parseIntOrDefault(textBuffer.toString(), -1));
        }

        if (localName.equals("board")) {
            // The forums list built for this board is attached.
            currentBoard.setGroups(forums);
            boards.add(currentBoard);
        }
        else if (localName.equals("boardid")) {
            currentBoard.setCode(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        }
        else if (localName.equals("boardtitle")) {
            currentBoard.setMessage(textBuffer.toString());
        }
        else if (localName.equals("forum")) {
            // The board's id and title are read when this forum is saved, so boardid and
            // boardtitle must close before the forum does for it to be saved with them.
            currentForum.setReplies(levels);
            currentForum.setIndex(0);
            forums.add(currentForum);
            // 保存到数据库中
            loader.forumDao.saveForum(currentForum, currentBoard.getCode(),
                    currentBoard.getMessage());
        }
        else if (localName.equals("forumid")) {
            // The forum id goes into count and the image URL into content; an id that isn't a
            // number becomes 0.
            currentForum.setCount(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        }
        else if (localName.equals("forumtitle")) {
            currentForum.setTitle(textBuffer.toString());
        }
        else if (localName.equals("forumimgurl")) {
            currentForum.setContent(textBuffer.toString());
        }
        else if (localName.equals("forumlevel")) {
            levels.add(currentLevel);
        }
        else if (localName.equals("ttid")) {
            currentLevel.setId(TextDateUtils.parseIntOrDefault(textBuffer.toString(), 0));
        }
        else if (localName.equals("name")) {
            currentLevel.setName(textBuffer.toString());
        }
        else if (localName.equals("ret")) {
            // Hands over the whole list; for example, two board elements give two boards, each
            // with its own forums.
            callback.setData(boards);
        }

    }

    @Override
    public void startElement(String namespaceURI, String localName, String name,
                             Attributes atts) throws SAXException {
        // Clearing the buffer at every start tag means each end tag sees only the text gathered
        // since the latest start tag, so boardtitle gets just its own text.
        textBuffer.delete(0, textBuffer.length());
        if (localName.equals("board")) {
            currentBoard = new ReplyPage();
            forums = new ArrayList();
        }
        else if (localName.equals("forum")) {
            currentForum = new ReplyGroup();
            levels = new ArrayList();
        }
        else if (localName.equals("forumlevel")) {
            currentLevel = new ReplyTag();
        }
    }
}
