/*
 * Unit tests, run under Robolectric, for the QR payload classes' parse and build methods. Text
 * each builder writes must parse back to the same fields, wrong prefixes must be refused by
 * exception or by null, absent fields must stay null and be left out, and colons, semicolons and
 * commas inside values must survive. The last test traces SchemeUtil.getParameters on its own.
 */
package com.welrovex.snapqr.qrwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.welrovex.snapqr.qrwrapper.mecard.MeCard;
import com.welrovex.snapqr.qrwrapper.mecard.MeCardParser;
import com.welrovex.snapqr.qrwrapper.vcard.VCard;
import com.welrovex.snapqr.qrwrapper.vcard.VCardParser;
import com.welrovex.snapqr.qrwrapper.wifi.WifiCard;
import com.welrovex.snapqr.qrwrapper.wifi.WifiCardParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/** The payload classes' public parse and build calls. */
@RunWith(RobolectricTestRunner.class)
public class PayloadTest {

    @Test
    public void eachPayloadBuildsTextThatParsesBack() {
        Email email = new Email();
        email.setReciever("a@b.c");
        email.setSubject("Hi");
        // The body holds a colon, which checks that each pair splits only at its first ':'.
        email.setBody("Time: 5");
        assertEquals("MATMSG:TO:a@b.c;SUB:Hi;BODY:Time: 5;;", email.toString());
        Email readEmail = Email.parse(email.toString());
        assertEquals("a@b.c", readEmail.getReciever());
        assertEquals("Hi", readEmail.getSubject());
        assertEquals("Time: 5", readEmail.getBody());

        // The mailto: and tel: prefixes are lowercase here; their uppercase forms are refused in
        // wrongPrefixesAreRefused.
        assertEquals("a@b.c", EmailOnly.parse("mailto:a@b.c").getEmailID());
        assertEquals("+123", Phone.parse("tel:+123").getTelnum());

        // SMS takes "SMSTO:" here and "smsto:" later, so its prefix is matched in either case,
        // unlike Phone and EmailOnly.
        SMS sms = SMS.parse("SMSTO:555:hi");
        assertEquals("555", sms.getTelnum());
        assertEquals("hi", sms.getTxtmsg());

        LocationPoint place = LocationPoint.parse("geo:1.5,2.5?q=cafe");
        assertEquals("1.5", place.getLatitude());
        assertEquals("2.5", place.getLongitude());
        assertEquals("cafe", place.getQuery());
        assertEquals("geo:1.5,2.5?q=cafe", place.toString());

        MeCard card = new MeCard();
        card.setName("Ann");
        card.addTelephone("111");
        card.addTelephone("222");
        card.setEmail("ann@x.org");
        card.setAddress("1 Road");
        card.setUrl("http://x.org");
        card.setNote("friend");
        // The trailing space comes back too, so the date is not trimmed on either side.
        card.setDate("1990-3-5 ");
        MeCard readCard = MeCardParser.parse(card.buildString());
        assertEquals("Ann", readCard.getName());
        // Each number becomes its own TEL field and comes back in the order it was added.
        assertEquals(Arrays.asList("111", "222"), readCard.getTelephones());
        assertEquals("ann@x.org", readCard.getEmail());
        assertEquals("1 Road", readCard.getAddress());
        assertEquals("http://x.org", readCard.getUrl());
        assertEquals("friend", readCard.getNote());
        assertEquals("1990-3-5 ", readCard.getDate());

        WifiCard wifi = new WifiCard();
        wifi.setSid("Home");
        wifi.setPassword("secret");
        wifi.setType("WPA");
        wifi.setHidden(true);
        // Fields are written in the order S, P, T, H, each closed by ';', and unlike MeCard there
        // is no extra ';' at the end.
        assertEquals("WIFI:S:Home;P:secret;T:WPA;H:true;", wifi.buildString());
        WifiCard readWifi = WifiCardParser.parse(wifi.buildString());
        assertEquals("Home", readWifi.getSid());
        assertEquals("secret", readWifi.getPassword());
        assertEquals("WPA", readWifi.getType());

        // Lines end with a bare \n here; the later vCard test uses \r\n.
        VCard vCard = VCardParser.parse("BEGIN:VCARD\nN:Doe\nFN:John Doe\nTITLE:Boss\nORG:Acme\nTEL:5\n"
                + "EMAIL:j@d.com\nADR:Main St\nNOTE:hi\nEND:VCARD");
        assertEquals("Doe", vCard.getName());
        assertEquals("John Doe", vCard.getFormattedName());
        assertEquals("Boss", vCard.getTitle());
        assertEquals("Acme", vCard.getCompany());
        assertEquals("5", vCard.getTelephone());
        assertEquals("j@d.com", vCard.getEmail());
        assertEquals("Main St", vCard.getAddress());
        assertEquals("hi", vCard.getNote());
    }

    @Test
    public void wrongPrefixesAreRefused() {
        // null is refused with IllegalArgumentException as well, not with a NullPointerException.
        for (String text : new String[]{null, "TEL:+1"}) {
            try {
                Phone.parse(text);
                fail("Phone accepted " + text);
            } catch (IllegalArgumentException expected) {
            }
        }
        for (String text : new String[]{null, "MATMSX:TO:a"}) {
            try {
                Email.parse(text);
                fail("Email accepted " + text);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            EmailOnly.parse("MAILTO:a@b.c");
            fail("EmailOnly accepted an uppercase prefix");
        } catch (IllegalArgumentException expected) {
        }
        // The three card parsers refuse by returning null rather than by throwing, and MeCard's
        // prefix is matched in uppercase only.
        assertNull(MeCardParser.parse("mecard:N:Ann;;"));
        assertNull(VCardParser.parse("N:Doe"));
        assertNull(WifiCardParser.parse("S:Home;"));
    }

    @Test
    public void missingFieldsStayNullAndAreNotWritten() {
        MeCard card = new MeCard();
        card.setName("Ann");
        // An empty string counts as absent: no EMAIL field is written, and parsing gives null
        // back.
        card.setEmail("");
        card.addTelephone("111");
        assertEquals("MECARD:N:Ann;TEL:111;;", card.buildString());
        assertNull(MeCardParser.parse(card.buildString()).getEmail());

        Email email = Email.parse("MATMSG:TO:a@b.c;;");
        assertNull(email.getSubject());
        assertNull(email.getBody());

        // A single coordinate leaves both latitude and longitude null rather than filling only
        // one.
        LocationPoint onePart = LocationPoint.parse("geo:1.5");
        assertNull(onePart.getLatitude());
        assertNull(onePart.getLongitude());
        assertNull(LocationPoint.parse("geo:1.5,2.5").getQuery());
    }

    @Test
    public void everydayCodesKeepTheirSeparatorsAndParameters() {
        SMS numberOnly = SMS.parse("smsto:555");
        assertEquals("555", numberOnly.getTelnum());
        assertNull(numberOnly.getTxtmsg());
        // Only the colon after the number separates it from the message; the time's own colon
        // stays in the text.
        assertEquals("call at 5:30", SMS.parse("smsto:5:call at 5:30").getTxtmsg());

        // Property parameters after ';' in the name, such as TYPE=CELL, are dropped, while a ';'
        // inside a value is kept; VERSION has no field and is passed over.
        VCard card = VCardParser.parse("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;John\r\nTEL;TYPE=CELL:555\r\n"
                + "EMAIL;TYPE=WORK:j@d.com\r\nADR:;;Main St;Springfield\r\nURL:https://d.com\r\nEND:VCARD");
        assertEquals("Doe;John", card.getName());
        assertEquals("555", card.getTelephone());
        assertEquals("j@d.com", card.getEmail());
        assertEquals(";;Main St;Springfield", card.getAddress());
        assertEquals("https://d.com", card.getUrl());

        // The comma in the query does not split the coordinates, since only the part before '?'
        // holds them.
        LocationPoint street = LocationPoint.parse("geo:1.5,2.5?q=1 Main St, Springfield");
        assertEquals("1.5", street.getLatitude());
        assertEquals("2.5", street.getLongitude());
        assertEquals("1 Main St, Springfield", street.getQuery());
    }

    @Test
    public void schemeParametersSplitAtTheFirstSeparatorAndSkipEmptyPairs() {
        Map<String, String> parameters = SchemeUtil.getParameters("TO:a@b.c;;BODY:at 10:30;", ";", ":");
        assertEquals(2, parameters.size());
        assertEquals("a@b.c", parameters.get("TO"));
        assertEquals("at 10:30", parameters.get("BODY"));
        assertFalse(parameters.containsKey(""));
    }
}
