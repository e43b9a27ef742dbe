/*
 * Holds the fields VCardParser fills from one vCard, each as the text after the property's colon;
 * nothing here checks or reformats them, and a field the card lacks stays null. Unlike MeCard it
 * keeps a single telephone rather than a list.
 */
package com.welrovex.snapqr.qrwrapper.vcard;

/**
 * Java bean class for the vCard fields that VCardParser reads.
 */
public class VCard {

    /**
     * Keeps the N value whole, with its parts still joined by ';', e.g. "Doe;John" in the tests.
     */
    private String name;
    private String formattedName;
    private String title;
    private String company;
    /**
     * Keeps ADR's empty leading parts in the same way, e.g. ";;Main St;Springfield".
     */
    private String address;
    private String email;
    private String url;
    /**
     * Room for one number only.
     */
    private String telephone;
    private String note;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormattedName() {
        return formattedName;
    }

    public void setFormattedName(String formattedName) {
        this.formattedName = formattedName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
