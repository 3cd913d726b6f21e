/*
 * Supplies the built-in station list as a plain in-memory collection, with no database or network
 * access. One static method builds a new list, fills it in a fixed order and returns it. Each
 * entry gets three strings in the same order: a display name, a place name and a stream address.
 */
package com.pelratra.common.database.model;

import java.util.ArrayList;

public class DefaultData {

    /**
     * Each call builds and returns a separate list, so a caller may add, remove or reorder entries
     * without affecting later calls. The cost is one list and about seventy Station objects per
     * call. Callers that need the defaults more than once should keep the result rather than call
     * again in a loop.
     */
    public static ArrayList<Station> getDefaultData(){

        // The list starts at the default capacity and grows as entries are added. Because it is
        // local and returned directly, no other code shares it until the caller passes it on.
        ArrayList<Station> defaultData = new ArrayList<>();
        // Order of the add calls is the order of the returned list. Any code that shows the list
        // as is or picks an entry by index depends on this sequence, so inserting a line here
        // shifts the index of every entry after it.
        defaultData.add(new Station("Radio Aktual", "Ljubljana", "http://stream.radioaktual.si/Aktual"));
        defaultData.add(new Station("Radio Sraka", "Novo Mesto", "http://193.105.67.24:8006"));
        // Strings are stored exactly as written, including the trailing space in names such as
        // this one. Code that compares or sorts by name sees that space unless it trims the value
        // itself.
        defaultData.add(new Station("Radio 1 ", "Koper", "http://live.radio.si/Radio1"));
        defaultData.add(new Station("Radio Center ", "Ljubljana", "http://stream3.radiocenter.si:8000/live"));
        defaultData.add(new Station("Radio Veseljak ", "Ljubljana", "https://live.radio.si/Veseljak"));
        defaultData.add(new Station("Radio Antena ", "Ljubljana", "http://live.radioantena.si/Antena"));
        defaultData.add(new Station("Radio City ", "Maribor", "http://82.149.22.34:8000/CityMp364mono.mp3"));
        defaultData.add(new Station("Radio Ptuj ", "Ptuj", "https://live.radio.si/Ptuj"));
        defaultData.add(new Station("Radio Rogla", "Slov. Konjice", "http://193.105.67.24:8010"));
        // Entries are not deduplicated. This stream address also appears on a later entry with a
        // different name, as do other pairs further down. A lookup keyed on the stream address can
        // therefore match more than one entry.
        defaultData.add(new Station("Radio Prvi", "Ljubljana", "http://mp3.rtvslo.si/ra1"));
        defaultData.add(new Station("Radio 94 ", "Ljubljana", "http://77.38.12.198:8000/radio94"));
        defaultData.add(new Station("Slovenija Val202", "Ljubljana", "http://mp3.rtvslo.si/val202"));
        defaultData.add(new Station("Radio Ekspres", "Ljubljana", "http://93.103.13.156:8000/"));
        defaultData.add(new Station("Moj Radio ", "Velenje", "http://stream.linit.si:8006"));
        defaultData.add(new Station("Radio Maxi", "Ljutomer", "https://live.radio.si/Maxi"));
        defaultData.add(new Station("Koroški Radio", "Slovenj Gradec", "http://shoutcast.netsi.net:8300/"));
        defaultData.add(new Station("Radio Aktual Dalmacija", "Ljubljana", "http://stream.radioaktual.si/AktualDalmacija"));
        defaultData.add(new Station("Radio Student", "Ljubljana", "http://kruljo.radiostudent.si:8000/loq"));
        defaultData.add(new Station("Slovenski Radio Narodnjak ", "Dolenjske Toplice", "http://84.255.197.204:8443/live"));
        defaultData.add(new Station("Radio Kum ", "Trbovlje", "https://live.radio.si/AktualK"));
        defaultData.add(new Station("Radio Hit", "Domžale", "http://stream02.exit.si:8000/radiohit"));
        defaultData.add(new Station("Radio Stajerski val", "Maribor", "http://stream.stajerskival.si:8004/stream/1/"));
        defaultData.add(new Station("Radio Europa 05", "Ljubljana", "http://live6.infonetmedia.si/Europa05"));
        defaultData.add(new Station("Radio Robin ", "Nova Gorica", "http://live.radio.si/Robin"));
        defaultData.add(new Station("Radio Salomon ", "Ljubljana", "https://live.radio.si/Salomon"));
        defaultData.add(new Station("Radio Celje", "Celje", "http://stream.rgl.si/Celje"));
        defaultData.add(new Station("Radio Capris", "Koper", "http://stream01.exit.si:8000/live"));
        defaultData.add(new Station("Radio Capris Megamix", "Koper", "http://stream01.exit.si:8000/MEGAMIX"));
        defaultData.add(new Station("Radio Capris Ex-YU", "Koper", "http://stream01.exit.si:8000/EXYU"));
        defaultData.add(new Station("Radio Capris Hits", "Koper", "http://stream02.exit.si:8000/HITS"));
        defaultData.add(new Station("Radio Capris Rock", "Koper", "http://stream02.exit.si:8000/ROCK"));
        defaultData.add(new Station("Radio Capris Slovenija", "Koper", "http://stream02.exit.si:8000/SLO"));
        defaultData.add(new Station("Radio Capris Dalmacija", "Koper", "http://stream02.exit.si:8000/DALMACIJA"));
        defaultData.add(new Station("Radio Capris Italija", "Koper", "http://stream01.exit.si:8000/ITA"));
        defaultData.add(new Station("Radio Fantasy", "Savinja", "http://live2.radioantena.si/Antena-Stajerska"));
        defaultData.add(new Station("Radio Maribor ", "Maribor", "https://mp3.rtvslo.si/ra1"));
        defaultData.add(new Station("Radio Sora", "Skofja Loka", "http://radio-sora.si:8000/radio-sora.mp3"));
        defaultData.add(new Station("Hitradio Center", "Ljubljana", "http://stream2.radiocenter.si:8000/;"));

        // The blank lines only group the source visually. The returned list has no marker between
        // groups and stays one flat sequence.
        defaultData.add(new Station("Radio 24", "Koper", "http://212.30.80.195:8064/;type=mp3"));
        defaultData.add(new Station("Radio Capodistria ", "Koper", "http://mp3.rtvslo.si/capo"));
        defaultData.add(new Station("Radio Kranj", "Kranj", "http://live4.infonetmedia.si/Kranj"));
        defaultData.add(new Station("Radio Ognjišče", "Ognjišče", "http://real.ognjisce.si:8000/ognjisce.mp3"));
        defaultData.add(new Station("Radio Slov. Gorice", "Lenart", "https://stream.iradio.pro/proxy/radioslovenskegoric?mp=/stream"));
        defaultData.add(new Station("Radio Tomi", "Celje", "http://93.103.130.12:8080/tomi.mp3"));

        defaultData.add(new Station("Primorski Val", "Cerkno", "http://shoutcast.controlpanel.si:8000/stream"));
        defaultData.add(new Station("Radio NET FM", "Maribor", "http://reflector.radionet.si:8000/stream.ogg"));
        defaultData.add(new Station("Radio Krka", "Trdinov Vrh", "http://93.103.12.127:8000/"));
        defaultData.add(new Station("Radio Triglav", "Jesenice", "http://live.radiotriglav.si/Triglav"));
        defaultData.add(new Station("Radio Odmev", "Cerkno", "http://212.44.99.35:8000/stream"));
        defaultData.add(new Station("Radio Murski Val", "Murska Sobota", "http://89.142.197.238:8000/mv.mp3"));
        defaultData.add(new Station("Radio Si 91.9 ", "Maribor", "http://mp3.rtvslo.si/rsi"));
        defaultData.add(new Station("Radio Gorenc", "Tržič", "http://stream.radiogorenc.si:8000/radiogorenc.mp3"));
        defaultData.add(new Station("Radio Mars", "Maribor", "http://frekvenca.eu:8000/radiomars.mp3"));
        defaultData.add(new Station("Radio Slo 1", "Ljubljana", "http://mp3.rtvslo.si/ra1"));
        defaultData.add(new Station("Radio Slovenija Ars", "Ljubljana", "http://mp3.rtvslo.si/ars"));
        defaultData.add(new Station("Radio Velenje", "Velenje", "http://212.18.39.42:8000/radiovelenje.mp3"));

        defaultData.add(new Station("Radio Bob", "Ljubljana", "http://live6.infonetmedia.si/Europa05"));
        defaultData.add(new Station("Radio Mister Deejay", "Ljubljana", "http://stream.mister-deejay.com:9008/;"));
        defaultData.add(new Station("Koroski Radio", "Ljubljana", "http://shoutcast.netsi.net:8300/;"));
        defaultData.add(new Station("Alpski Val Radio", "Tolmin", "http://212.44.99.35:8000/stream"));
        defaultData.add(new Station("Radio S", "Ljubljana", "http://live3.infonetmedia.si:8000/radios"));
        defaultData.add(new Station("Radio Prlek", "Ormoz", "http://86.61.68.81:8000/;"));
        defaultData.add(new Station("RTVSLO - MMR", "Ljubljana", "http://mp3.rtvslo.si/mmr"));
        defaultData.add(new Station("Radio Proglas", "Tabor", "http://icecast2.play.cz/proglas128"));
        defaultData.add(new Station("NULA Cafe", "Slovenija", "http://streaming.radionula.com:8800/classics"));
        defaultData.add(new Station("Radio Facebook", "Menges", "http://shnpdecct1.dihostnet.com:8026/"));

        // The returned list holds every entry added above and is never empty.
        return defaultData;
    }
}
