/*
 * Container for duplicate scan results, with one map for each file extension: images, audio,
 * video, packages and archives, documents, web and data files, cache and .nomedia entries. Each
 * map holds lists of File under a long key. Every field starts null and is filled only through its
 * setter, and each getter returns the stored map itself, so all callers share it and can change
 * it. DuplicateResultsManager keeps one instance for the whole process.
 */
package com.lannevo.duplicatephotos.models;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * HashMap, ArrayList and File are all serializable, so the whole object can go through Java
 * serialization; a deserialized copy holds new maps and File objects, and changes to it do not
 * reach the original.
 */
public class DuplicateResults implements Serializable {

    /**
     * Each extension has its own field; jpg and jpeg are kept apart, so no group spans both unless
     * a caller merges them. _3gp starts with an underscore because a Java name cannot begin with a
     * digit.
     */
    private HashMap<Long, ArrayList<File>> jpg, jpeg, png, bmp, gif,
            mp3, amr, aac, wav, ogg, flac, _3gp, mp4, mkv, webm, m4a, apk, zip, pdf, txt, doc, docx, vcf, html, css, xlsx, js, xml, dat, cache, nomedia;
    /**
     * Has the same shape as the extension maps but is set only through its own setter; no
     * extension is tied to it here.
     */
    private HashMap<Long, ArrayList<File>> emptyshow;

    /**
     * A getter returns null when its setter was never called, so callers check before iterating.
     */
    public HashMap<Long, ArrayList<File>> getApk() {
        return apk;
    }

    /**
     * Setters store the caller's map reference without copying it, so later edits to that map show
     * up through the getter.
     */
    public void setApk(HashMap<Long, ArrayList<File>> apk) {
        this.apk = apk;
    }

    public HashMap<Long, ArrayList<File>> getZip() {
        return zip;
    }

    public void setZip(HashMap<Long, ArrayList<File>> zip) {
        this.zip = zip;
    }

    public HashMap<Long, ArrayList<File>> getVcf() {
        return vcf;
    }

    public void setVcf(HashMap<Long, ArrayList<File>> vcf) {
        this.vcf = vcf;
    }

    /**
     * Each audio extension (mp3, aac, amr, m4a, ogg, wav, flac) has its own getter and setter
     * pair, and nothing in this class combines them.
     */
    public HashMap<Long, ArrayList<File>> getMp3() {
        return mp3;
    }

    public void setMp3(HashMap<Long, ArrayList<File>> mp3) {
        this.mp3 = mp3;
    }

    public HashMap<Long, ArrayList<File>> getAac() {
        return aac;
    }

    public void setAac(HashMap<Long, ArrayList<File>> aac) {
        this.aac = aac;
    }

    public HashMap<Long, ArrayList<File>> getAmr() {
        return amr;
    }

    public void setAmr(HashMap<Long, ArrayList<File>> amr) {
        this.amr = amr;
    }

    public HashMap<Long, ArrayList<File>> getM4a() {
        return m4a;
    }

    public void setM4a(HashMap<Long, ArrayList<File>> m4a) {
        this.m4a = m4a;
    }

    public HashMap<Long, ArrayList<File>> getOgg() {
        return ogg;
    }

    public void setOgg(HashMap<Long, ArrayList<File>> ogg) {
        this.ogg = ogg;
    }

    public HashMap<Long, ArrayList<File>> getWav() {
        return wav;
    }

    public void setWav(HashMap<Long, ArrayList<File>> wav) {
        this.wav = wav;
    }

    public HashMap<Long, ArrayList<File>> getFlac() {
        return flac;
    }

    public void setFlac(HashMap<Long, ArrayList<File>> flac) {
        this.flac = flac;
    }

    /**
     * The getter and setter keep the field's leading underscore in their names.
     */
    public HashMap<Long, ArrayList<File>> get_3gp() {
        return _3gp;
    }

    public void set_3gp(HashMap<Long, ArrayList<File>> _3gp) {
        this._3gp = _3gp;
    }

    /**
     * The video maps for mp4, mkv and webm follow the same store-and-return pattern with no
     * copying.
     */
    public HashMap<Long, ArrayList<File>> getMp4() {
        return mp4;
    }

    public void setMp4(HashMap<Long, ArrayList<File>> mp4) {
        this.mp4 = mp4;
    }

    public HashMap<Long, ArrayList<File>> getMkv() {
        return mkv;
    }

    public void setMkv(HashMap<Long, ArrayList<File>> mkv) {
        this.mkv = mkv;
    }

    public HashMap<Long, ArrayList<File>> getWebm() {
        return webm;
    }

    public void setWebm(HashMap<Long, ArrayList<File>> webm) {
        this.webm = webm;
    }

    /**
     * The image maps for jpg, jpeg, png, bmp and gif each store whatever map their setter last
     * received.
     */
    public HashMap<Long, ArrayList<File>> getJpg() {
        return jpg;
    }

    public void setJpg(HashMap<Long, ArrayList<File>> jpg) {
        this.jpg = jpg;
    }

    public HashMap<Long, ArrayList<File>> getJpeg() {
        return jpeg;
    }

    public void setJpeg(HashMap<Long, ArrayList<File>> jpeg) {
        this.jpeg = jpeg;
    }

    public HashMap<Long, ArrayList<File>> getPng() {
        return png;
    }

    public void setPng(HashMap<Long, ArrayList<File>> png) {
        this.png = png;
    }

    public HashMap<Long, ArrayList<File>> getBmp() {
        return bmp;
    }

    public void setBmp(HashMap<Long, ArrayList<File>> bmp) {
        this.bmp = bmp;
    }

    public HashMap<Long, ArrayList<File>> getGif() {
        return gif;
    }

    public void setGif(HashMap<Long, ArrayList<File>> gif) {
        this.gif = gif;
    }

    /**
     * doc and docx are separate maps, so their lists stay apart.
     */
    public HashMap<Long, ArrayList<File>> getDoc() {
        return doc;
    }

    public void setDoc(HashMap<Long, ArrayList<File>> doc) {
        this.doc = doc;
    }

    public HashMap<Long, ArrayList<File>> getDocx() {
        return docx;
    }

    public void setDocx(HashMap<Long, ArrayList<File>> docx) {
        this.docx = docx;
    }

    /**
     * The web and text maps for html, pdf, txt, xml, xlsx, js, css and dat each have one field
     * with plain access.
     */
    public HashMap<Long, ArrayList<File>> getHtml() {
        return html;
    }

    public void setHtml(HashMap<Long, ArrayList<File>> html) {
        this.html = html;
    }

    public HashMap<Long, ArrayList<File>> getPdf() {
        return pdf;
    }

    public void setPdf(HashMap<Long, ArrayList<File>> pdf) {
        this.pdf = pdf;
    }

    public HashMap<Long, ArrayList<File>> getTxt() {
        return txt;
    }

    public void setTxt(HashMap<Long, ArrayList<File>> txt) {
        this.txt = txt;
    }

    public HashMap<Long, ArrayList<File>> getXml() {
        return xml;
    }

    public void setXml(HashMap<Long, ArrayList<File>> xml) {
        this.xml = xml;
    }

    public HashMap<Long, ArrayList<File>> getXlsx() {
        return xlsx;
    }

    public void setXlsx(HashMap<Long, ArrayList<File>> xlsx) {
        this.xlsx = xlsx;
    }

    public HashMap<Long, ArrayList<File>> getJs() {
        return js;
    }

    public void setJs(HashMap<Long, ArrayList<File>> js) {
        this.js = js;
    }

    public HashMap<Long, ArrayList<File>> getCss() {
        return css;
    }

    public void setCss(HashMap<Long, ArrayList<File>> css) {
        this.css = css;
    }

    public HashMap<Long, ArrayList<File>> getDat() {
        return dat;
    }

    public void setDat(HashMap<Long, ArrayList<File>> dat) {
        this.dat = dat;
    }

    /**
     * These maps hold results for cache and .nomedia entries; the nomedia field name drops the dot
     * because a dot cannot appear in a Java name.
     */
    public HashMap<Long, ArrayList<File>> getCache() {
        return cache;
    }

    public void setCache(HashMap<Long, ArrayList<File>> cache) {
        this.cache = cache;
    }

    public HashMap<Long, ArrayList<File>> getNomedia() {
        return nomedia;
    }

    public void setNomedia(HashMap<Long, ArrayList<File>> nomedia) {
        this.nomedia = nomedia;
    }

    /**
     * Calling setEmptyshow(null) clears the field, and getEmptyshow then returns null again.
     */
    public HashMap<Long, ArrayList<File>> getEmptyshow() {
        return emptyshow;
    }

    public void setEmptyshow(HashMap<Long, ArrayList<File>> emptyshow) {
        this.emptyshow = emptyshow;
    }

}
