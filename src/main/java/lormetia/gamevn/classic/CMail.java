/*
 * Runs the in-game mail screens: a mailbox list with filter buttons, a compose form and a view of
 * one opened mail. All state is held in static fields shared by the paint and update methods. The
 * two tabs are chosen in UpdateMailTab and drawn in PaintMailTab, which dispatch on mail_tab_sel.
 * s_SubStateInMail adds a layer on top of the current screen: 0 for normal input, 2 for a popup
 * menu built from MAIL_MENUS, and 3 for a confirm box. Menu choices in DoMenuAction and
 * confirmations in UpdateRemind send requests through CGame.s_NetComm and then show a wait screen.
 */
package lormetia.gamevn.classic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CMail implements DATA, IMail {

    public static final byte MAIL_REMIND_ATT_GET = 0;
    public static final byte MAIL_REMIND_DEL = 1;
    public static final byte MAIL_REMIND_ATT_VIEW = 2;
    public static final byte MAIL_REMIND_GET_DEL_ATT = 3;
    public static final byte MAIL_REMIND_DEL_ALL = 4;
    /**
     * 是否有新邮件
     */
    public static boolean havaNewMail = false;
    /**
     * Option highlighted in the confirm box; 0 is the option that carries out the action in
     * UpdateRemind, and any other option only closes the box.
     */
    public static int s_RemindIndex;
    /**
     * Chooses which confirm box is drawn and acted on; holds one of the MAIL_REMIND_* values.
     */
    public static byte s_RemindType;
    /**
     * 0 means normal input, 2 shows the CPackage popup menu and 3 shows the confirm box; update
     * methods check 2 and 3 before handling anything else.
     */
    public static byte s_SubStateInMail = 0;
    /**
     * Focused compose field, 0 to 6: address, friend-list button, body text, attachment, money,
     * cost and send.
     */
    public static byte s_selection = 0;
    public static String mailAddress = "";
    public static int mailCharId = 0;
    public static int mailMoney = 0;

    /**
     * Lines of the composed body; PaintSendMail pages through them and sendMail rejects null or
     * empty.
     */
    public static String mailText[];

    /**
     * Mail records shown in the box, each a string of five '^'-separated fields: [0] mail id, [1]
     * sender character id, [2] sender name, [3] a text column, [4] a flag byte. MailFilter
     * rebuilds it from mailList_cp.
     */
    public static Vector mailList = null;
    /**
     * Unfiltered copy of the records; MailFilter reads it and the count shown next to the filter
     * buttons is its size.
     */
    public static Vector mailList_cp = null;
    public static int s_mailCost = 0;

    /**
     * Fields of the mail currently being viewed; DoMenuAction and UpdateRemind read them to reply,
     * add a friend or take the attachment.
     */
    public static int openMailId = 0;
    public static int openMailCharId = 0;
    public static int openMailFlag = 0;
    public static String openMailName = "";
    public static String openMailMsg = "";
    public static int openMailGold = 0;
    public static long openMailTime = 0;
    public static byte openMailAttNum = 0;
    public static CItem openMailAttItem = null;
    /**
     * Fee for taking the opened mail's attachment; when above zero, taking it goes through a
     * confirm box that shows the amount.
     */
    public static int s_openMailCost = 0;
    public static UiFrame.uiBox friendlist_Button = new UiFrame.uiBox(205, 206);
    public static UiFrame.uiBox sendMail_Button = new UiFrame.uiBox(205, 206);
    public static UiFrame.uiBox m_Button_Up = new UiFrame.uiBox(190, 191);
    public static UiFrame.uiBox m_Button_Down = new UiFrame.uiBox(192, 193);
    /**
     * 0:x 1:y 2:width 3:height
     */
    static int[] selectRect = new int[4];
    /**
     * Index into mailList of the mail the popup menu and the delete confirmation act on; it is set
     * when the menu opens.
     */
    public static int s_SelMail = 0;
    /**
     * Menu ID lists by row: 0 for an inserted attachment while composing, 1 for the mailbox in
     * substate 64, 2 for an opened mail with an item, 3 for the mailbox in substate 79, 4 for an
     * opened mail with no item or gold, 5 for one with gold only. IDs that DoMenuAction's switch
     * does not handle, such as 44, only close the menu.
     */
    public static final int[][] MAIL_MENUS = {{130, 131, 44}, {132, 136, 97, 133, 137, 44},
            {136, 97, 138, 134, 135, 133, 44}, {132, 44}, {136, 97, 133, 44}, {136, 97, 134, 135, 133, 44}};

    /**
     * Clears the compose form and the attachment-insert state, which is stored in CChat rather
     * than here; a count of 0 means no attachment is drawn.
     */
    public static void IniteMail() {
        s_selection = 0;
        mailAddress = "";
        mailCharId = 0;
        mailText = null;
        mailMoney = 0;
        s_mailCost = 0;
        CChat.insertStfFlag = -1;
        CChat.insertStfIconID = -1;
        CChat.insertStfIconPalette = -1;
        CChat.insertStfNameColor = 0;
        CChat.insertStfName = "";
        CChat.insertStfItemID = -1;
        CChat.insertStfItemPos = -1;
        CChat.insertStfItemCount = 0;
    }

    /**
     * Draws the compose form: the address bar, the friend-list and send buttons, the paged body
     * text, the attachment, and the money and cost bars. It also recomputes CGame.s_TotalPage from
     * mailText on every paint.
     */
    public static void PaintSendMail(Graphics g) {
        g.setFont(CGame.SYS_FONT_PLAIN);
        int fh = g.getFont().getHeight();

        COMMON.PaintTextBar(g,
                150, 80, 180, 30,
                5,
                CGame.getNString(1269),
                "^x" + mailAddress + "^t",
                s_selection == 0);

        friendlist_Button.setCoord(440, 80 - 5, 130, 30);
        friendlist_Button.paint(g, CGame.getNString(1270));

        int fw = CGame.s_sprUi.GetFrameWidth(205);
        sendMail_Button.setCoord(440 + fw + 15, 80 - 5, 130, 30);
        sendMail_Button.paint(g, CGame.getNString(1271));

        int y = 80 + 40;
        int h = 330 - y;

        COMMON.PaintRectWithCorner(g, 150, y, 570, h, 223, -1, 0x40000, 0x7F706D, 0x40000, false, -1);
        // Number of body lines per page. Example: h is 330 - 120 = 210, and with a 20 px font (210
        // - 5) / 20 gives 10 lines.
        byte line = (byte) ((h - 5) / fh);

        if (mailText == null) {
            CGame.s_TotalPage = 0;
            CGame.s_CurPage = 0;
        } else {
            // Rounds up to whole pages. With 10 lines per page, 23 lines give 2 + 1 = 3 pages and
            // 20 lines give exactly 2.
            CGame.s_TotalPage = (mailText.length / line) + ((mailText.length % line == 0) ? 0 : 1);
        }
        byte j;
        for (j = 0; j < line; j++) {
            // Stops at the end of the text, so the last page can be partly filled.
            if (mailText == null || (CGame.s_CurPage * line + j) >= mailText.length) {
                break;
            }
            String txt = mailText[CGame.s_CurPage * line + j];
            y += 2;
            Utils.SysFont_DrawString(g, 0xffffff, txt, 158, j * fh + 122, 0);
        }
        // The page hint appears only when the body field is focused and there is more than one
        // page.
        if (CGame.s_TotalPage > 1 && s_selection == 2) {
            COMMON.PaintTipsWithAlphaRect(g, CGame.getNString(299) + (CGame.s_CurPage + 1) + "/" + CGame.s_TotalPage + ")", 100, 450, 600, 22, 453);
        }

        CFont.setBitMapFontTpye(g, 0xA50000, 0xA50000, -1);

        /*绘制邮件附件*/
        CFont.drawString(g, CGame.getNString(300), 150, 335, 0);
        int itemX = 150 + CFont.getStringWidth(CGame.getNString(300));

        // The attachment icon and "name X count" are drawn only while CChat holds a positive item
        // count.
        if (CChat.insertStfItemCount > 0) {
            CItem.PaintIcon(g, itemX + 5, 335 + 5, CChat.insertStfIconID, CChat.insertStfIconPalette, 1, false, false, CChat.insertStfFlag);
            CFont.setBitMapFontTpye(g, CChat.insertStfNameColor, CChat.insertStfNameColor, -1);
            CFont.drawString(g, CChat.insertStfName + "X " + CChat.insertStfItemCount, itemX + 3 + 58, 335 + 29, 0);
        }

        /*邮件资金*/
        int w = CGame.s_sprUi.GetFrameWidth(51) + 5;
        y = 400;
        COMMON.PaintTextBar(g,
                150, y, 150, 34,
                w,
                CGame.getNString(301),
                "" + mailMoney,
                s_selection == 4);
        // Draws the currency frame just after the label text, so it moves with the label's width.
        CGame.s_sprUi.PaintFrame(g, 51, 150 + CFont.getStringWidth(CGame.getNString(301)) + 5 + 0, y + 5, 0);

        /*邮件费用*/
        y = 400;
        COMMON.PaintTextBar(g,
                425, y, 150, 34,
                w,
                CGame.getNString(302),
                "" + s_mailCost,
                s_selection == 5);
        CGame.s_sprUi.PaintFrame(g, 51, 425 + CFont.getStringWidth(CGame.getNString(302)) + 5 + 0, y + 5, 0);

        // selectRect is filled by UpdateMailSendTouchRect and reset to 0 when leaving the form.
        if (selectRect[0] != 0) {
            COMMON.paintChoice(g, selectRect[0], selectRect[1], selectRect[2], selectRect[3]);
        }

        if (s_SubStateInMail == 2) {
            CPackage.PaintMenus(g);
        }
    }

    /**
     * Turns the paged cursor into a list index. Example: page 1, 6 lines per page and row 2 give 1
     * * 6 + 2 = 8. It returns -1 and logs when the index is negative or past the end of mailList,
     * for example on a part-filled last page.
     */
    public static int GetCurMailIndex() {
        int index = CGame.s_CurPage * CGame.s_TextLine + CGame.s_CurLineIndex;
        if (index >= 0 && index < mailList.size()) {
            return index;
        }
        Utils.debugError(index + " MAIl-INDEXERROR " + mailList.size());
        return -1;
    }

    /**
     * Resets paging over the current mailList at 6 rows per page, the same number of rows
     * PaintMailBox draws.
     */
    public static void InitMailPage() {
        CGame.InitPages(mailList.size(), 6);
    }

    /**
     * Runs the chosen popup menu entry. It first sets the substate back to 0 so the menu closes;
     * entries that need a confirmation set it to 3 again.
     */
    public static void DoMenuAction() {
        s_SubStateInMail = 0;
        int parseInt;
        switch (CPackage.s_Menus[CPackage.s_CurMenuIndex]) {
            case 130://MID_INSERTITEM
                CChat.InitStateInsertItem();
                break;
            case 131://MID_INSERTSTRING
                CChat.InitInsertStf();
                break;
            case 136: {
                String[] mailArr = Utils.SplitStr((String) mailList.elementAt(s_SelMail), "^", 5);
                int flag = 0;
                // In the mailbox (substate 64) the mail comes from mailList at s_SelMail; from
                // other screens the opened-mail fields are used instead.
                if (CGame.CurSubStateIs(64)) {
                    flag = Integer.parseInt(mailArr[4]);
                } else {
                    flag = openMailFlag;
                }
                // Mail whose flag byte has bit 0x40 set cannot be replied to; message 303 is shown
                // instead.
                if ((flag & 0x40) != 0) {
                    CGame.showMessageBox(CGame.getNString(303));
                } else {
                    if (CGame.CurSubStateIs(64)) {
                        mailAddress = mailArr[2];
                        mailCharId = Integer.parseInt(mailArr[1]);
                    } else {
                        mailAddress = openMailName;
                        mailCharId = openMailCharId;
                    }
                    // Fills the compose address with the sender before pushing substate 63.
                    CGame.PushSubState(63);
                    MialCheckIsHaveNewMail();
                }
                break;
            }
            case 137:
                s_SubStateInMail = 3;
                s_RemindIndex = 0;
                s_RemindType = MAIL_REMIND_DEL_ALL;
                break;
            case 133:
                s_SubStateInMail = 3;
                s_RemindIndex = 0;
                s_RemindType = MAIL_REMIND_DEL;
                break;
            case 97:
                if (CGame.CurSubStateIs(64)) {
                    String[] mailArr = Utils.SplitStr((String) mailList.elementAt(s_SelMail), "^", 5);
                    // Refuses to add yourself as a friend when the mail's sender id is your own
                    // character.
                    if (Integer.parseInt(mailArr[1]) == CGame.s_MainChar.m_CharId) {
                        CGame.showMessageBox(CGame.getNString(183));
                        break;
                    }
                    parseInt = Integer.parseInt(mailArr[1]);
                } else {
                    if (openMailCharId == CGame.s_MainChar.m_CharId) {
                        CGame.showMessageBox(CGame.getNString(183));
                        break;
                    }
                    parseInt = openMailCharId;
                }
                CGame.s_NetComm.sendApplyAddFriend(CGame.s_MainChar.m_CharId, parseInt);
                break;
            case 132:
                // Clears bit 0x01 of the flag byte (for example 65 becomes 64), which PaintMailBox
                // uses to pick the row colours. The change is written into mailList and also into
                // mailList_cp, so MailFilter keeps it when it rebuilds the list.
                String mailOld = (String) mailList.elementAt(GetCurMailIndex());
                String[] mailStr = Utils.SplitStr(mailOld, "^", 5);
                int flagStatu = Integer.parseInt(mailStr[4]);
                flagStatu = flagStatu & ~1;
                mailStr[4] = flagStatu + "";

                openMailFlag = flagStatu;
                mailList.setElementAt(Utils.ArrToString(mailStr), GetCurMailIndex());
                // indexOf compares strings with equals, so the first record in the copy equal to
                // the old text is the one replaced.
                if (mailList_cp != null && mailList_cp.indexOf(mailOld) >= 0) {
                    mailList_cp.setElementAt(Utils.ArrToString(mailStr), mailList_cp.indexOf(mailOld));
                }

                CGame.s_NetComm.openMail(Integer.parseInt(mailStr[0]));
                CGame.showWait();
                if (CGame.GetCurSubState() == 64) {
                    MialCheckIsHaveNewMail();
                }
                break;
            case 138://PackageEquipmentUi.MID_INFOR
                CPackage.s_CurSelItem = openMailAttItem;
                CPackage.InitInfor(false, null, null);
                // An empty description marks the request as sent, so a second view does not ask
                // the server again.
                if (openMailAttItem.m_Descp == null) {
                    openMailAttItem.m_Descp = "";
                    CGame.s_NetComm.SendItemDescpReq(openMailAttItem.m_DefId);
                }
                s_SubStateInMail = 3;
                s_RemindIndex = 0;
                s_RemindType = MAIL_REMIND_ATT_VIEW;
                break;
            case 134:
                // There is nothing to take when the mail has neither an item count nor gold.
                if ((openMailAttNum <= 0) && (openMailGold <= 0)) {
                    CGame.showMessageBox(CGame.getNString(304));
                    //没有附件和金钱，不需要提取。
                    break;
                }
                // A fee above zero needs a confirmation that shows the fee; with no fee the
                // request is sent at once.
                if (CMail.s_openMailCost > 0) {
                    s_SubStateInMail = 3;
                    s_RemindIndex = 0;
                    s_RemindType = MAIL_REMIND_ATT_GET;
                } else {
                    CGame.s_NetComm.getAttMail(CMail.openMailId);
                    CGame.showWait();
                }
                break;
            case 135:
                if ((openMailAttNum <= 0) && (openMailGold <= 0)) {
                    CGame.showMessageBox(CGame.getNString(304));
                    //没有附件和金钱，不需要提取。
                    break;
                }
                s_SubStateInMail = 3;
                s_RemindIndex = 0;
                s_RemindType = MAIL_REMIND_GET_DEL_ATT;
                break;
        }
    }

    /**
     * Handles input while the popup menu is open. Touch and up/down move CPackage.s_CurMenuIndex,
     * and the confirm key runs the entry.
     */
    public static void UpdateMenus() {
        if (CPackage.s_Menus == null) {
            return;
        }
        int menuSize = CPackage.s_Menus.length;

        CPackage.updateSCurMenuIndexTouchRect(menuSize, 0);
        CPackage.updateSCurMenuIndexUD(menuSize);

        // A number key selects and runs an entry directly: a key value of 1 gives index 0. Values
        // outside the menu fall through to the confirm and back checks.
        int value = CGame.GetNumByKey() - 1;
        if (value >= 0 && value < menuSize) {
            CPackage.s_CurMenuIndex = value;
            DoMenuAction();
        } else if (CGame.isKeyPressed(196608)) {
            DoMenuAction();
        } else if (CGame.isKeyPressed(262144)) {
            s_SubStateInMail = 0;
        }
    }

    /**
     * Handles the compose form: the two buttons, field focus by touch and keys, the field actions
     * and leaving the form.
     */
    public static void UpdateMailSend() {
        // 65 + 335 = 400 puts rects 4 and 5 at the same y as the money and cost bars that
        // PaintSendMail draws.
        int y_temp = 65;
        int rect[][] = new int[7][4];

        rect[0][0] = CFont.getStringWidth(CGame.getNString(1269)) + 150;
        rect[0][1] = 80;
        rect[0][2] = 180;
        rect[0][3] = 30;

        rect[1][0] = 440;
        rect[1][1] = 75;
        rect[1][2] = 130;
        rect[1][3] = 30;

        rect[2][0] = 150;
        rect[2][1] = 120;
        rect[2][2] = 570;
        rect[2][3] = 330 - rect[2][1];

        rect[3][0] = rect[2][0];
        rect[3][1] = 335;
        rect[3][2] = rect[2][2];
        // The attachment hit area is 30 + 30 = 60 px tall, starting at y 335.
        rect[3][3] = rect[0][3] + 30;

        rect[4][0] = CFont.getStringWidth(CGame.getNString(301)) + 150;
        rect[4][1] = y_temp + 335;
        rect[4][2] = 150;
        rect[4][3] = 34;

        rect[5][0] = CFont.getStringWidth(CGame.getNString(302)) + 425;
        rect[5][1] = y_temp + 335;
        rect[5][2] = 150;
        rect[5][3] = 34;

        int fw = CGame.s_sprUi.GetFrameWidth(205);

        // The buttons are checked before the menu state, so they respond even while the attachment
        // menu is open.
        if (sendMail_Button.update()) {
            sendMail();
        }

        if (friendlist_Button.update()) {
            CGame.ClearPageData();
            CGame.s_NetComm.sendPlayerListSearch((byte) 2, 0, CSocialUi.MAX_LINES[0]);
            CGame.showWait();
        }

        // While the menu is open, menu input replaces all form input for this frame.
        if (s_SubStateInMail == 2) {
            UpdateMenus();
            return;
        }
        UpdateMailSendTouchRect(rect);

        // Left and right keys only move between the address field (0) and the friend-list button
        // (1).
        if (s_selection == 0 && CGame.isKeyPressed(8256)) {
            ++s_selection;
        } else if (s_selection == 1 && CGame.isKeyPressed(4112)) {
            --s_selection;
        }
        // Up and down wrap: up from 0 goes to 6, and down from 6 goes to 0.
        if (CGame.isKeyPressed(16388)) {
            --s_selection;
            if (s_selection < 0) {
                s_selection = 6;
            }
        } else if (CGame.isKeyPressed(33024)) {
            ++s_selection;
            if (s_selection >= 7) {
                s_selection = 0;
            }
        } else if (CGame.isKeyPressed(65568)) {
            switch (s_selection) {
                case 0:
                    CInputForm.Start((byte) 24);
                    break;
                case 1:
                    CGame.ClearPageData();
                    CGame.s_NetComm.sendPlayerListSearch((byte) 2, 0, CSocialUi.MAX_LINES[0]);
                    CGame.showWait();
                    break;
                case 2:
                    CInputForm.Start((byte) 25);
                    break;
                case 3:
                    // When an attachment is already inserted, the menu offers to insert an item or
                    // a string again; otherwise item insertion starts directly.
                    if (CChat.insertStfItemCount > 0) {
                        CPackage.s_CurMenuIndex = 0;
                        CPackage.s_Menus = MAIL_MENUS[0];
                        s_SubStateInMail = 2;
                    } else {
                        CChat.InitStateInsertItem();
                    }
                    break;
                case 4:
                    CInputForm.Start((byte) 26);
                    break;
                case 5:
                    CInputForm.Start((byte) 27);
                    break;
                case 6:
                    sendMail();
                    break;
            }
        } else if (CGame.isKeyPressed(1024)) {
            // Wraps to the first page after the last. With 0 pages, page 1 is at or past the total
            // and resets to 0.
            ++CGame.s_CurPage;
            if (CGame.s_CurPage >= CGame.s_TotalPage) {
                CGame.s_CurPage = 0;
            }
        } else if (CGame.isKeyPressed(262144)) {
            // Backing out clears the form, restores mailbox paging when the previous substate was
            // the mailbox, and resets the tab and highlight before popping.
            IniteMail();
            if (CGame.GetPreSubState() == 64) {
                InitMailPage();
            }
            mail_tab_sel = 0;
            selectRect[0] = 0;
            CGame.PopSubState();
        } else if (CGame.isKeyPressed(196608)) {
            sendMail();
        }
    }

    /**
     * Handles mailbox input: the menu and confirm box take priority, then row and filter touches,
     * the confirm and back keys, and the page buttons.
     */
    public static void UpdateMailBox() {
        if (s_SubStateInMail == 2) {
            UpdateMenus();
            return;
        } else if (s_SubStateInMail == 3) {
            UpdateRemind();
            return;
        }
        UpdateMailBoxTouchRect();
        if (CGame.isKeyPressed(196608)) {
            // A cursor on an empty row gives -1, so no menu opens.
            if (GetCurMailIndex() == -1) {
                return;
            }
            s_SelMail = GetCurMailIndex();
            CPackage.s_CurMenuIndex = 0;
            // The menu depends on the substate, 64 or 79; in any other substate s_Menus keeps its
            // previous value.
            if (CGame.GetCurSubState() == 64) {
                CPackage.s_Menus = MAIL_MENUS[1];
            } else if (CGame.GetCurSubState() == 79) {
                CPackage.s_Menus = MAIL_MENUS[3];
            }
            s_SubStateInMail = 2;
        } else if (CGame.isKeyPressed(262144)) {
            if (CGame.CurSubStateIs(64)) {
                havaNewMail = false;
                MialCheckIsHaveNewMail();
            }
            // Both lists are dropped on exit, so they must be supplied again before PaintMailBox
            // runs, because it reads mailList.size().
            mailList_cp = null;
            mailList = null;
            CGame.PopSubState();
        }

        // The page buttons stop at the first and last page, unlike the wrapping page key on the
        // other screens.
        if (m_Button_Up.update()) {
            if (CGame.s_CurPage > 0) {
                CGame.s_CurPage--;
            }
        }

        if (m_Button_Down.update()) {
            if (CGame.s_CurPage < CGame.s_TotalPage - 1) {
                CGame.s_CurPage++;
            }
        }
    }

    /**
     * Draws the mailbox grid of 6 rows, each 47 px tall. The filter is applied before any row is
     * read, and each row shows the sender, the text column and a status label taken from its flag
     * byte.
     */
    public static void PaintMailBox(Graphics g) {

        COMMON.PaintGrid(g, 160, 110, 570, 47 * 6, 6);
        CFont.setBitMapFontTpye(g, -4426732, -13032703, 4);

        CFont.drawString(g, CGame.getNString(311), 190, 80, 0);
        CFont.drawString(g, CGame.getNString(313), 400, 80, 0);
        CFont.drawString(g, CGame.getNString(314), 550, 80, 0);

        int curPage = CGame.s_CurPage;//取得页数
        int start = CGame.s_TextLine * curPage;

        // The highlight is inset by 1 px inside the current row and drawn before the row text.
        COMMON.paintChoice(g, 160 + 1, CGame.s_CurLineIndex * 47 + 110 + 1, 570 - 2, 47 - 2);
        MailFilter();
        int count = mailList.size();
        for (int i = 0; i < 6; i++) {
            int index = start + i;
            if (index >= count) {
                break;
            }
            String tmp = (String) mailList.elementAt(index);
            String[] mailArr = Utils.SplitStr(tmp, "^", 5);
            // The flag field must parse as a byte in -128..127, otherwise Byte.parseByte throws
            // NumberFormatException.
            byte flag = Byte.parseByte(mailArr[4]);
            if ((flag & 1) != 0) {
                CFont.setBitMapFontTpye(g, 0xBD11, 0xF6E1A9, -1);
            } else {
                CFont.setBitMapFontTpye(g, 0xF6E1A9, 0xF6E1A9, -1);
            }

            String playerName = mailArr[2];

            // Mail sent by your own character shows string 315 instead of the sender name.
            if (Integer.parseInt(mailArr[1]) == CGame.s_MainChar.m_CharId)
                playerName = CGame.getNString(315);

            CFont.setFontType((byte) 0);
            CFont.drawString(g, playerName, 190, 110 + i * 47 + 4, 0);
            // Either bit 0x02 or bit 0x04 selects label 316; if neither is set, label 173 is
            // shown.
            if (((flag & 2) != 0) || ((flag & 4) != 0)) {
                CFont.drawString(g, CGame.getNString(316), 550, 110 + i * 47 + 4, 0);
            } else {
                CFont.drawString(g, CGame.getNString(173), 550, 110 + i * 47 + 4, 0);
            }
            CFont.drawString(g, mailArr[3], 400, 110 + i * 47 + 4, 0);
            CFont.setFontType((byte) 1);
        }

        int listHeight = 47 * 6;
        paintChooseButton(g, 160, 110 + listHeight + 10);

        m_Button_Up.setCoord(750, 180, 40, 50);
        m_Button_Up.paint(g);
        m_Button_Down.setCoord(750, 270, 40, 50);
        m_Button_Down.paint(g);

        if (s_SubStateInMail == 2) {
            CPackage.PaintMenus(g);
        } else if (s_SubStateInMail == 3) {
            PaintRemind(g);
        }
    }

    /**
     * Rebuilds mailList from mailList_cp according to chooseId, keeping the original order.
     */
    private static void MailFilter() {
        // Runs when the filter changed, and on every call while filter 1 or 2 is active. With
        // filter 0 left unchanged, mailList is left as it is. If there is no copy, mailList is not
        // touched.
        if ((chooseId != oldChooseId) || (chooseId != 0)) {
            if (mailList_cp == null) {
                return;
            }
            oldChooseId = chooseId;
            mailList.removeAllElements();

            int size = mailList_cp.size();
            for (int i = 0; i < size; i++) {
                String tmp = (String) mailList_cp.elementAt(i);
                String[] mailArr = Utils.SplitStr(tmp, "^", 5);
                byte flag = Byte.parseByte(mailArr[4]);
                switch (chooseId) {
                    case 0:
                        mailList.addElement(mailList_cp.elementAt(i));
                        break;
                    case 1:
                        // Filter 1 keeps records whose flag byte has bit 0x40 set, and filter 2
                        // keeps those where it is clear.
                        if ((flag & 0x40) != 0) {
                            mailList.addElement(mailList_cp.elementAt(i));
                        }
                        break;
                    case 2:
                        if ((flag & 0x40) == 0) {
                            mailList.addElement(mailList_cp.elementAt(i));
                        }
                        break;
                }

            }
        }
    }

    /**
     * Handles input on the opened-mail screen: the menu and confirm box come first, then the page
     * key, back, and opening the action menu.
     */
    public static void UpdateMailOpen() {
        if (s_SubStateInMail == 2) {
            UpdateMenus();
            return;
        } else if (3 == s_SubStateInMail) {
            UpdateRemind();
            return;
        }
        if (CGame.isKeyPressed(1024)) {
            ++CGame.s_CurPage;
            if (CGame.s_CurPage >= CGame.s_TotalPage) {
                CGame.s_CurPage = 0;
            }
        } else if (CGame.isKeyPressed(262144)) {
            clearMail();
            // When returning to a mail list (substate 64 or 79), that list's paging is reset
            // before popping.
            if (CGame.GetPreSubState() == 64 || CGame.GetPreSubState() == 79) {
                InitMailPage();
            }
            CGame.PopSubState();
        } else if (CGame.isKeyPressed(196608) || CGame.pointerInRect(150, 120, 570, 210)) {
            // The action menu is offered only when the mail was opened from substate 64.
            if (CGame.GetPreSubState() == 64) {
                CPackage.s_CurMenuIndex = 0;
                // The menu is chosen in this order: with an item, with gold only, or with neither.
                if (openMailAttItem != null) {
                    CPackage.s_Menus = MAIL_MENUS[2];
                } else {
                    if (openMailGold > 0) {
                        CPackage.s_Menus = MAIL_MENUS[5];
                    } else {
                        CPackage.s_Menus = MAIL_MENUS[4];
                    }
                }
                s_SubStateInMail = 2;
            }
        }
    }

    /**
     * Handles the confirm box. Attachment view passes input to the item info panel until confirm
     * or back is pressed. Other types move through the sMenuYC options, and option 0 sends the
     * request for s_RemindType.
     */
    public static void UpdateRemind() {
        int len;
        if (s_RemindType == MAIL_REMIND_ATT_VIEW) {
            if (CGame.isKeyPressed(196608)) {
                s_SubStateInMail = 0;
            } else if (CGame.isKeyPressed(262144)) {
                s_SubStateInMail = 0;
            } else {
                CPackage.UpdateItemInfor(true);
            }
        } else {
            len = CGame.sMenuYC.length;
            updateRemindIndexTouchRect(len,0);
            if (CGame.isKeyPressed(16388)) {
                // Wraps through the options. With 2 options, up from 0 gives 1 and down from 1
                // gives 0.
                s_RemindIndex = s_RemindIndex - 1 < 0 ? len - 1 : s_RemindIndex - 1;
            } else if (CGame.isKeyPressed(33024)) {
                s_RemindIndex = s_RemindIndex + 1 > len - 1 ? 0 : s_RemindIndex + 1;
            } else if (CGame.isKeyPressed(196608)) {
                if (s_RemindIndex == 0) {
                    if (s_RemindType == MAIL_REMIND_ATT_GET) {
                        CGame.s_NetComm.getAttMail(CMail.openMailId);
                    } else if (s_RemindType == MAIL_REMIND_DEL) {//删除邮件
                        // Deletes the record at s_SelMail, so that index must still point into
                        // mailList.
                        String[] mailInfo = Utils.SplitStr((String) CMail.mailList.elementAt(CMail.s_SelMail), "^", 5);
                        CGame.s_NetComm.delMail(Integer.parseInt(mailInfo[0]));
                    } else if (s_RemindType == MAIL_REMIND_GET_DEL_ATT) {//删除邮件
                        CGame.s_NetComm.getAttAndDelMail(CMail.openMailId);
                    } else if (s_RemindType == MAIL_REMIND_DEL_ALL) {//删除邮件
                        // After delete-all, the list is requested again.
                        CGame.s_NetComm.delAllMail();
                        CGame.s_NetComm.getMailList();
                    }
                    s_SubStateInMail = 0;
                    CGame.showWait();
                } else {
                    s_SubStateInMail = 0;
                }

            }
        }
    }

    /**
     * Draws the opened mail: the sender, the word-wrapped paged message, the attachment with its
     * count, and the gold and fee bars. It recomputes the page count on each paint.
     */
    public static void PaintMailOpen(Graphics g) {
        g.setFont(CGame.SYS_FONT_PLAIN);
        int fh = g.getFont().getHeight();

        CFont.setBitMapFontTpye(g, 0xA50000, 0xA50000, -1);
        COMMON.PaintTextBar(g,
                150, 80, 180, 30,
                5,
                CGame.getNString(311),
                "^x" + openMailName + "^t",
                s_selection == 0);

        int y = 80 + 40;
        int h = 330 - y;

        COMMON.PaintRectWithCorner(g, 150, y, 570, h, 223, -1, 0x40000, 0x7F706D, 0x40000, false, -1);
        byte line = (byte) ((h - 5) / fh);
        int[] wrap = null;

        if (openMailMsg == null) {

            CGame.s_TotalPage = 0;
            CGame.s_CurPage = 0;
        } else {
            // Wraps the message to 548 px. wrap[0] is the line count used here, and page count is
            // that count divided by lines per page, rounded up.
            wrap = FontSprite.WraptextB(openMailMsg, 548, 0);
            CGame.s_TotalPage = (wrap[0] / line) + ((wrap[0] % line == 0) ? 0 : 1);

        }

        CFont.setBitMapFontTpye(g, 0xFFFFFF, -13032703, -1);
        COMMON.DrawPageRoll(g, openMailMsg, wrap, 165,
                y + 10, 570, h - 20, 0, h / g.getFont().getHeight(), 4, false);

        if (CGame.s_TotalPage > 1
                && s_selection == 2) {
            COMMON.PaintTipsWithAlphaRect(g, CGame.getNString(299) + (CGame.s_CurPage + 1) + "/" + CGame.s_TotalPage + ")", 100,
                    450, 600, 22, 453);

        }

        CFont.setBitMapFontTpye(g, 0xA50000, 0xA50000, -1);

        /*绘制邮件附件*/
        CFont.drawString(g, CGame.getNString(300), 150, 335, 0);
        int itemX = 150 + CFont.getStringWidth(CGame.getNString(300));

        // A positive attachment count requires openMailAttItem to be set.
        if (openMailAttNum > 0) {
            openMailAttItem.Paint(g, itemX, 335, openMailAttItem.m_CurStackable, false, true);
            itemX += 58;
            openMailAttItem.PaintName(g, itemX, 335, 320, 46, 4);

            // Counts above 1 are drawn after the name. x adds the width of the name plus any
            // "+level" and minimum-level suffixes built here.
            if (openMailAttNum > 1) {
                String tmpName = openMailAttItem.m_Name;
                if (openMailAttItem.m_IncreaseLv > 0) {
                    tmpName += "+" + openMailAttItem.m_IncreaseLv;
                }
                if (openMailAttItem.m_Type == 1 && openMailAttItem.m_UseMinLv > 0) {
                    tmpName += " " + openMailAttItem.m_UseMinLv + CGame.getNString(321);
                }
                int x = CFont.getStringWidth(tmpName) + itemX;
                CFont.setFont(2);
                CFont.drawString(g, openMailAttNum + "", x, 335, 0);
                CFont.setFontType((byte) 1);
            }
        }

        /*邮件资金*/
        int w = CGame.s_sprUi.GetFrameWidth(51) + 5;
        y = 400;
        COMMON.PaintTextBar(g,
                150, y, 150, 34,
                w,
                CGame.getNString(323),
                "" + openMailGold,
                s_selection == 4);
        CGame.s_sprUi.PaintFrame(g, 51, 150 + CFont.getStringWidth(CGame.getNString(323)) + 5 + 0, y + 5, 0);

        /*邮件费用*/
        y = 400;
        COMMON.PaintTextBar(g,
                425, y, 150, 34,
                w,
                CGame.getNString(322),
                "" + s_openMailCost,
                s_selection == 5);
        CGame.s_sprUi.PaintFrame(g, 51, 425 + CFont.getStringWidth(CGame.getNString(322)) + 5 + 0, y + 5, 0);


        if (s_SubStateInMail == 2) {
            CPackage.PaintMenus(g);
        } else if (3 == s_SubStateInMail) {
            PaintRemind(g);
        }
    }

    /**
     * Draws the confirm box for s_RemindType. Attachment view shows the item info panel instead.
     * The delete text depends on bits 0x02 and 0x04 of the selected mail's flags.
     */
    public static void PaintRemind(Graphics g) {
        if (s_RemindType == MAIL_REMIND_ATT_VIEW) {
            CPackage.PaintInfor(g, 0, 0, -1, true);
        } else {
            String remind;
            if (s_RemindType == MAIL_REMIND_ATT_GET) {
                // The fee is inserted into the text of string 324.
                remind = Utils.formatString(CGame.getNString(324), String.valueOf(CMail.s_openMailCost));
            } else if (s_RemindType == MAIL_REMIND_DEL) {
                String[] mailInfo = Utils.SplitStr((String) CMail.mailList.elementAt(CMail.s_SelMail), "^", 5);
                byte flag = Byte.parseByte(mailInfo[4]);
                if ((flag & 2) != 0 || (flag & 4) != 0) {
                    remind = CGame.getNString(325);
                } else {
                    remind = CGame.getNString(326);
                }
            } else if (s_RemindType == MAIL_REMIND_GET_DEL_ATT) {
                remind = CGame.getNString(327);
            } else if (s_RemindType == MAIL_REMIND_DEL_ALL) {
                remind = CGame.getNString(328);
            } else {
                remind = "";
            }
            COMMON.paintInforBorder(g, remind, CGame.sMenuYC, s_RemindIndex, 300, true, CGame.getString(177), true);
        }
    }

    public static void MialCheckIsHaveNewMail() {
    }

    /**
     * Tests the 7 compose rects and stops at the first hit. Tapping a field that is not focused
     * focuses it and copies its rect into selectRect; tapping the focused field again sets
     * CGame.b_touchMenuChoosed.
     */
    public static void UpdateMailSendTouchRect(int[][] rect) {
        CGame.b_touchMenuChoosed = false;
        byte len = 7;
        byte i;
        for (i = 0; i < len; i++) {
            if (CGame.pointerRInRect(rect[i])) {
                if (s_selection == i) {
                    CGame.b_touchMenuChoosed = true;
                } else {
                    for (int j = 0; j < 4; j++) {
                        selectRect[j] = rect[i][j];
                    }
                    s_selection = i;
                }
                break;
            }
        }
    }

    /**
     * Moves the confirm box cursor to a tapped option, or sets b_touchMenuChoosed when the tapped
     * option is already selected. A result of -1 means no option was hit.
     */
    public static void updateRemindIndexTouchRect(int len, int start) {
        int pos = CGame.GetInforBorderMenuTouchID(len, start);
        if (pos != -1) {
            if (s_RemindIndex == pos) {
                CGame.b_touchMenuChoosed = true;
            } else {
                s_RemindIndex = pos;
                CGame.s_refreshFlag = 3;
            }
        }
    }

    /**
     * Maps touches to mailbox rows and filter buttons. The button rects must match
     * paintChooseButton: x is 160 + (frame width + width of string 416) * i, y is 110 + 282 + 10 =
     * 402, and the size is that of frame 221.
     */
    public static void UpdateMailBoxTouchRect() {
        int fw = CGame.s_sprUi.GetFrameWidth(221);
        int fh = CGame.s_sprUi.GetFrameHeight(221);
        int width = (CFont.getStringWidth(CGame.getNString(416)));
        int pos = CGame.GetStateMenuTouchRect(6, 160, 110, 570, 47);
        if (pos != -1) {
            if (CGame.s_CurLineIndex == pos) {
                CGame.b_touchMenuChoosed = true;
            } else {
                CGame.s_CurLineIndex = pos;
                // Setting s_refreshFlag to 3 marks a repaint only when the row actually changes.
                CGame.s_refreshFlag = 3;
            }
        }

        for (int i = 0; i < 3; i++) {
            int listHeight = 47 * 6;
            if (CGame.pointerInRect(160 + (fw + width) * i, 110 + listHeight + 10, fw, fh)) {
                chooseId = i;
            }

        }
    }

    /**
     * Draws the background, the two-tab border and the screen for mail_tab_sel; value 2 draws the
     * opened mail.
     */
    public static void PaintMailTab(Graphics g) {
        COMMON.paintIngameBG(g, true, 4, 5, CGame.getNString(1254));

        String rect[] = {CGame.getNString(1253), CGame.getNString(1252)};
        COMMON.PaintTabBorder(g, 211, 10, 65, 730, 330, 20, mail_tab_sel, rect, 4);
        switch (mail_tab_sel) {
            case 0:
                PaintMailBox(g);
                break;
            case 1:
                PaintSendMail(g);
                break;
            case 2:
                PaintMailOpen(g);
                break;

        }
    }
    /**
     * 0 is the mailbox, 1 is compose and 2 is an opened mail; the tab hit tests in UpdateMailTab
     * only set 0 or 1.
     */
    public static byte mail_tab_sel = 0;

    public static void UpdateMailTab() {

        int w = CGame.s_sprUi.GetFrameWidth(211);
        int h = CGame.s_sprUi.GetFrameHeight(211);

        int x = 10;
        int y = 65 + 20;

        // The first tab is at y 85. The second is one tab height plus 20 px lower. Each tap on the
        // first tab resets mailbox paging.
        if (CGame.pointerInRect(x, y, w, h)) {
            mail_tab_sel = 0;
            InitMailPage();
        }

        y += (h + 20);

        if (CGame.pointerInRect(x, y, w, h)) {
            mail_tab_sel = 1;
        }

        switch (mail_tab_sel) {
            case 0:
                UpdateMailBox();
                break;
            case 1:
                UpdateMailSend();
                break;
            case 2:
                UpdateMailOpen();
                break;
        }

    }
    /**
     * Active mailbox filter: 0 shows all, 1 shows flag bit 0x40 set, 2 shows it clear. oldChooseId
     * is the last filter MailFilter applied.
     */
    static int chooseId = 0;
    static int oldChooseId = 0;

    /**
     * Draws the three filter buttons, frame 220 for the active one and 221 for the others,
     * followed by the unfiltered mail count.
     */
    public static void paintChooseButton(Graphics g, int x, int y) {
        int fw = CGame.s_sprUi.GetFrameWidth(221);
        int fh = CGame.s_sprUi.GetFrameHeight(221);
        // Every button is spaced by the width of the first label (416), not by its own label's
        // width.
        int strw = (CFont.getStringWidth(CGame.getNString(416)));
        int strh = (CFont.getStringHight(CGame.getNString(416)));
        int rect[] = {416, 1255, 1256};
        for (int i = 0; i < 3; i++) {
            if (i == chooseId) {
                COMMON.paintStrChooseButton(g, 220, x + (fw + strw) * i, y, CGame.getNString(rect[i]));
            } else {
                COMMON.paintStrChooseButton(g, 221, x + (fw + strw) * i, y, CGame.getNString(rect[i]));
            }
        }

        // Shows mailList_cp's size against a fixed 20, so mailList_cp must be non-null when the
        // box is painted.
        CFont.drawString(g, CGame.getNString(1257) + "(" + mailList_cp.size() + "/" + 20 + ")", (fw + strw) * 3 + x + fw, y + fh - strh);

    }

    /**
     * Resets both the compose fields and the opened-mail fields, and returns to the mailbox tab.
     */
    public static void clearMail() {
        mailAddress = "";
        mailCharId = 0;
        mailText = null;
        mailMoney = 0;
        s_mailCost = 0;
        mail_tab_sel = 0;
        openMailAttItem = null;
        openMailGold = 0;
        s_openMailCost = 0;
        openMailAttNum = 0;
    }

    /**
     * Checks in order that there is an address, a non-empty body, enough gold for the money sent,
     * and not both money and a fee. The first failing check shows its message and stops.
     */
    public static void sendMail() {
        if (mailAddress.equals("")) {
            CGame.showMessageBox(CGame.getNString(305));
            return;
        }
        if (mailText == null || mailText.length == 0) {
            CGame.showMessageBox(CGame.getNString(306));
            return;
        }
        if (mailMoney > CPlayer.s_Gold) {
            CGame.showMessageBox(CGame.getNString(307));
            return;
        }
        // A mail cannot carry money and charge a fee at the same time.
        if (mailMoney > 0 && s_mailCost > 0) {
            CGame.showMessageBox(CGame.getNString(308));
            return;
        }

        // The request takes no arguments, and clearMail runs only after it is issued, so the
        // composed fields are still set at this point.
        CGame.s_NetComm.sendMail();

        CGame.showWait();
        clearMail();
        CGame.GOTO_GAMEPLAY_WITHOUT_CONSTRUCTION();
    }
}
