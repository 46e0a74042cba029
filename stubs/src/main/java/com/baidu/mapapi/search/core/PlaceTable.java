// Stand-in data for the Baidu location, geocode and suggestion stand-ins: a small table of places (bd09ll).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlaceTable {
    public static final class Place {
        public final String name, province, city, district, street, streetNumber;
        public final LatLng location;

        Place(String name, String province, String city, String district, String street, String streetNumber,
              double lat, double lng) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.location = new LatLng(lat, lng);
        }

        /** Street and number, e.g. "东北街204号". */
        public String address() {
            return street + streetNumber;
        }

        /** Province (left out when it is the city itself) to street number. */
        public String fullAddress() {
            return (province.equals(city) ? "" : province) + city + district + street + streetNumber;
        }
    }

    /** The first place of a city is where a location fix in that city lands. */
    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("观前街", "江苏省", "苏州市", "姑苏区", "观前街", "", 31.3154, 120.6335),
            new Place("苏州博物馆", "江苏省", "苏州市", "姑苏区", "东北街", "204号", 31.3297, 120.6340),
            new Place("拙政园", "江苏省", "苏州市", "姑苏区", "东北街", "178号", 31.3301, 120.6358),
            new Place("苏州火车站", "江苏省", "苏州市", "姑苏区", "苏站路", "27号", 31.3364, 120.6166),
            new Place("寒山寺", "江苏省", "苏州市", "姑苏区", "寒山寺弄", "24号", 31.3160, 120.5737),
            new Place("虎丘山风景名胜区", "江苏省", "苏州市", "姑苏区", "虎丘山门内", "8号", 31.3436, 120.5791),
            new Place("苏州中心", "江苏省", "苏州市", "苏州工业园区", "苏州大道西", "9号", 31.3224, 120.6781),
            new Place("金鸡湖景区", "江苏省", "苏州市", "苏州工业园区", "星港街", "158号", 31.3195, 120.6730),
            new Place("石湖景区", "江苏省", "苏州市", "吴中区", "吴越路", "", 31.2672, 120.5921),
            new Place("人民广场", "上海市", "上海市", "黄浦区", "人民大道", "120号", 31.2366, 121.4807),
            new Place("外滩", "上海市", "上海市", "黄浦区", "中山东一路", "", 31.2403, 121.4972),
            new Place("天安门", "北京市", "北京市", "东城区", "东长安街", "", 39.9153, 116.4040)));

    /** Places of a city; "苏州" and "苏州市" name the same city. */
    public static List<Place> inCity(String city) {
        List<Place> list = new ArrayList<>();
        for (Place p : PLACES) {
            if (city != null && !city.isEmpty() && (p.city.startsWith(city) || city.startsWith(p.city))) {
                list.add(p);
            }
        }
        return list;
    }

    /** Distance in metres (flat-earth approximation, fine within a city). */
    public static double distance(LatLng a, LatLng b) {
        double dx = (b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2)) * 111320;
        double dy = (b.latitude - a.latitude) * 110540;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /** The places sorted by distance from a point, nearest first. */
    public static List<Place> byDistance(List<Place> places, final LatLng from) {
        List<Place> list = new ArrayList<>(places);
        Collections.sort(list, (p, q) -> Double.compare(distance(from, p.location), distance(from, q.location)));
        return list;
    }
}
