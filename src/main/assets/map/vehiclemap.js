// Plain vehicle map for the app's WebView (no map engine): every vehicle, custom marker and
// track is a line in a list. The app drives it with the functions below (VehicleMapBridge) and
// hears back through window.androidMap: onClickVehicle(id) when a vehicle is tapped and
// onMapMoved(lng, lat, zoom) when the view centres somewhere else.
var vehicles = {};
var order = [];
var markers = {};
var tracks = {};
var view = {lng: '', lat: '', zoom: 12};
var options = {cluster: false, clusterLevel: 0, traffic: false, satellite: false, map3d: false, plate: ''};
var selected = '';

function vehicle(id) {
    if (!vehicles[id]) {
        vehicles[id] = {id: id, name: id, icon: '', lng: '', lat: '', heading: 0, speed: '', time: '', label: '', menu: ''};
        order.push(id);
    }
    return vehicles[id];
}

function moved() {
    if (window.androidMap) {
        window.androidMap.onMapMoved(String(view.lng), String(view.lat), view.zoom);
    }
    draw();
}

function place(id, lng, lat, heading, icon, speed, time, label) {
    var v = vehicle(id);
    v.lng = lng; v.lat = lat;
    if (heading !== undefined && heading !== -1) v.heading = heading;
    if (icon !== undefined && icon !== '') v.icon = icon;
    if (speed !== undefined) v.speed = speed;
    if (time !== undefined) v.time = time;
    if (label !== undefined) v.label = label;
    draw();
}

function initInsertVehicle(id) { vehicle(id); }
function initSetVehiName(id, name) { vehicle(id).name = name; }
function initSetVehiIcon(id, icon) { vehicle(id).icon = icon; }
function initUpdateVehicle(id, lng, lat, heading, icon, label) { place(id, lng, lat, heading, icon, undefined, undefined, label); }
function insertVehicle(id, show) { vehicle(id); draw(); }
function setVehiName(id, name) { vehicle(id).name = name; draw(); }
function setVehiIcon(id, icon) { vehicle(id).icon = icon; draw(); }
function setVehiMenu(id, icon, text, flag) { vehicle(id).menu = text; }
function updateVehicle(id, lng, lat, heading, icon, speed, time, label) { place(id, lng, lat, heading, icon, speed, time, label); }
function updateVehicleInfo(id, lng, lat, heading, icon, speed, time, label) { place(id, lng, lat, heading, icon, speed, time, label); }

function selectVehicleEx(id, show, center) {
    selected = id;
    var v = vehicles[id];
    if (v && v.lng !== '') {
        view.lng = v.lng; view.lat = v.lat;
        moved();
    } else {
        draw();
    }
}

function deleteVehicle(id) {
    delete vehicles[id];
    order = order.filter(function (o) { return o !== id; });
    if (selected === id) selected = '';
    draw();
}

function deleteAllVehicle() { vehicles = {}; order = []; selected = ''; draw(); }

function setEnableCluster(on, distance) {
    options.cluster = on === true || on === 1;
    if (distance !== undefined) options.clusterLevel = distance;
    draw();
}
function openMarkCluster() { setEnableCluster(true); }
function closeMarkCluster() { setEnableCluster(false); }
function setEnableRoadActive(on) { options.traffic = on; draw(); }
function switchTrafficControl(on) { setEnableRoadActive(on); }
function setEnable3DMap(on) { options.map3d = on; draw(); }
function setEnableSatelliteActive(on) { options.satellite = on; draw(); }
function setPlateOption(json) { options.plate = json; draw(); }
function setChangeMapZoom(on) { }

function setCenter(lng, lat, zoom, flag) {
    view.lng = lng; view.lat = lat;
    if (parseInt(zoom, 10) > 0) view.zoom = parseInt(zoom, 10);
    moved();
}

function getCenter() { return {lng: String(view.lng), lat: String(view.lat), zoom: view.zoom}; }

function batchInsertVehicle(show) { draw(); }
function batchUpdateVehicle() { draw(); }
function freshVehicleMap() { draw(); }

function updateMarker(lat, lng, id, name, icon, type, label, weight, tag) {
    markers[id] = {name: name, lat: lat / 1000000, lng: lng / 1000000, type: type, label: label, shown: tag === 1};
    draw();
}

function trackInsertTrack(id) { tracks[id] = []; draw(); }
function trackPushPoint(id, lat, lng) { (tracks[id] = tracks[id] || []).push([lat, lng]); }
function trackDrawPoint(id) { draw(); }
function trackDeleteTrack(id) { delete tracks[id]; draw(); }

function text(tag, content, cls) {
    var e = document.createElement(tag);
    e.textContent = content;
    if (cls) e.className = cls;
    return e;
}

function draw() {
    var root = document.getElementById('map');
    if (!root) return;
    root.innerHTML = '';
    var flags = [];
    if (options.cluster) flags.push('cluster ' + options.clusterLevel);
    if (options.traffic) flags.push('traffic');
    if (options.satellite) flags.push('satellite');
    if (options.map3d) flags.push('3D');
    root.appendChild(text('div', 'Centre ' + view.lat + ', ' + view.lng + '  zoom ' + view.zoom
        + (flags.length ? '  [' + flags.join(', ') + ']' : ''), 'head'));
    order.forEach(function (id) {
        var v = vehicles[id];
        var row = text('div', v.name + '  ' + (v.lng === '' ? '-' : v.lat + ', ' + v.lng) + '  ' + v.speed
            + ' ' + v.label + '  ' + v.time, id === selected ? 'vehicle selected' : 'vehicle');
        row.onclick = function () {
            if (window.androidMap) window.androidMap.onClickVehicle(id);
        };
        root.appendChild(row);
    });
    Object.keys(markers).forEach(function (id) {
        var m = markers[id];
        if (m.shown) root.appendChild(text('div', '* ' + m.name + '  ' + m.lat + ', ' + m.lng, 'marker'));
    });
    Object.keys(tracks).forEach(function (id) {
        var points = tracks[id];
        var last = points.length ? points[points.length - 1] : null;
        root.appendChild(text('div', 'Track ' + id + ': ' + points.length + ' points'
            + (last ? ', last ' + last[0] + ', ' + last[1] : ''), 'track'));
    });
}

window.onload = draw;
