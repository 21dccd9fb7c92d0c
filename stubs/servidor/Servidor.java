// A plain stand-in for the game's server that the Trivigol app talks to, not a rebuild of it.
// Run from the repo root: java stubs/servidor/Servidor.java [datafile]  (default stubs/servidor/datos.txt).
// It listens on 127.0.0.1:80, answers by path alone, keeps its state in memory and prints one line per request.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class Servidor {

    static final String[] ESTADISTICAS = { "ligawin", "ligalose", "eurocopawin", "eurocopalose", "mundialwin",
            "mundiallose", "reglaswin", "reglaslose", "seleccionwin", "seleccionlose", "retowin", "retolose",
            "retotied", "estrellaswin", "estrellaslose", "partidaswin", "partidaslose", "puntosvs", "puntostotal" };
    static final String[] VS = Arrays.copyOf(ESTADISTICAS, ESTADISTICAS.length - 1);

    // The fields of each kind of record in the data file, in their order; the first word of a line names its kind.
    static final Map<String, String[]> CAMPOS = new LinkedHashMap<>();
    static {
        CAMPOS.put("inicio", new String[] { "version", "mensaje", "urlactualizacion" });
        CAMPOS.put("cuenta", new String[] { "email", "password", "name", "nick" });
        CAMPOS.put("estadisticas", junta(new String[] { "email" }, ESTADISTICAS));
        CAMPOS.put("vs", junta(new String[] { "usuario", "oponente" }, VS));
        CAMPOS.put("amistad", new String[] { "id", "email", "amigo" });
        CAMPOS.put("juego", new String[] { "id", "de", "para", "estado", "partida", "movimiento", "turno",
                "posicionj1", "posicionj2" });
        CAMPOS.put("chat", new String[] { "id", "de", "para", "mensaje" });
        CAMPOS.put("partido", new String[] { "id", "id_match", "year", "groupo", "round", "local", "visitor", "team1",
                "team2", "numc", "competition_name", "playoffs", "group_code", "coef", "local_shield", "visitor_shield",
                "schedule", "date", "hour", "minute", "local_goals", "visitor_goals", "result", "live_minute", "status",
                "channels" });
        CAMPOS.put("pronostico", new String[] { "email", "partido", "local_goals", "visitor_goals" });
        CAMPOS.put("quiniela", new String[] { "id", "id_pos", "team1_name", "team2_name", "r1", "r2", "shedule",
                "extra", "league_id", "year", "basealias1", "basealias2", "url", "result" });
        CAMPOS.put("apuesta", new String[] { "email", "quiniela", "resultado" });
    }

    // Every record, by kind: those of the data file and those that requests add (pregunta, sugerencia, error too).
    static final Map<String, List<Map<String, String>>> tablas = new HashMap<>();

    record Respuesta(int codigo, String tipo, byte[] cuerpo) {
    }

    public static void main(String[] args) throws IOException {
        Path datos = Path.of(args.length > 0 ? args[0] : "stubs/servidor/datos.txt");
        if (args.length == 0 && !Files.exists(datos))
            datos = Path.of("datos.txt");
        cargar(datos);
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        servidor.createContext("/", Servidor::atender);
        servidor.start();
        System.out.println("Servidor en 127.0.0.1:80 con " + datos);
        System.out.flush();
    }

    static String[] junta(String[] a, String[] b) {
        String[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    static void cargar(Path datos) throws IOException {
        for (String tipo : List.of("inicio", "cuenta", "estadisticas", "vs", "amistad", "juego", "chat", "partido",
                "pronostico", "quiniela", "apuesta", "pregunta", "sugerencia", "error"))
            tablas.put(tipo, new ArrayList<>());
        for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
            if (linea.isBlank() || linea.startsWith("#"))
                continue;
            String[] f = linea.split("\\|", -1);
            String[] campos = CAMPOS.get(f[0]);
            if (campos == null || f.length != campos.length + 1)
                throw new IllegalArgumentException("Línea no válida en " + datos + ": " + linea);
            Map<String, String> registro = new LinkedHashMap<>();
            for (int i = 0; i < campos.length; i++)
                registro.put(campos[i], f[i + 1]);
            tabla(f[0]).add(registro);
        }
        if (tabla("inicio").size() != 1)
            throw new IllegalArgumentException(datos + " debe tener una línea inicio");
    }

    static List<Map<String, String>> tabla(String tipo) {
        return tablas.get(tipo);
    }

    // ---- HTTP ----

    static void atender(HttpExchange x) throws IOException {
        Respuesta r;
        try {
            Map<String, String> p = parametros(x);
            String ruta = x.getRequestURI().getPath();
            System.out.println(x.getRequestMethod() + " " + ruta + " " + p);
            System.out.flush();
            synchronized (Servidor.class) {
                r = responder(ruta, p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Respuesta(500, "text/plain; charset=UTF-8", ("Error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        x.getResponseHeaders().set("Content-Type", r.tipo());
        x.sendResponseHeaders(r.codigo(), r.cuerpo().length == 0 ? -1 : r.cuerpo().length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(r.cuerpo());
        }
    }

    // Fields of the query string and of a form body alike, in the charset the Content-Type names; without one,
    // UTF-8, or ISO-8859-1 when the bytes are not UTF-8 (the app's UrlEncodedFormEntity sends that, unnamed).
    static Map<String, String> parametros(HttpExchange x) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decodificar(x.getRequestURI().getRawQuery(), null, p);
        String tipo = x.getRequestHeaders().getFirst("Content-Type");
        String cuerpo = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (tipo == null || tipo.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            int i = tipo == null ? -1 : tipo.toLowerCase(Locale.ROOT).indexOf("charset=");
            Charset charset = i < 0 ? null
                    : Charset.forName(tipo.substring(i + 8).split(";")[0].trim().replace("\"", ""));
            decodificar(cuerpo, charset, p);
        }
        return p;
    }

    static void decodificar(String texto, Charset charset, Map<String, String> p) {
        if (texto == null || texto.isEmpty())
            return;
        for (String par : texto.split("&")) {
            if (par.isEmpty())
                continue;
            int i = par.indexOf('=');
            String nombre = decodificar(i < 0 ? par : par.substring(0, i), charset);
            p.put(nombre, i < 0 ? "" : decodificar(par.substring(i + 1), charset));
        }
    }

    static String decodificar(String s, Charset charset) {
        String latin = URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
        byte[] bytes = latin.getBytes(StandardCharsets.ISO_8859_1);
        if (charset != null)
            return new String(bytes, charset);
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return latin;
        }
    }

    static Respuesta responder(String ruta, Map<String, String> p) throws IOException {
        return switch (ruta) {
            case "/info_inicio.php" -> infoInicio(p);
            case "/playgame/login.php" -> login(p);
            case "/playgame/partidas_usuarios.php" -> partidasUsuarios(p);
            case "/playgame/info_amigos.php" -> infoAmigos(p);
            case "/playgame/buscar_amigos.php" -> buscarAmigos(p);
            case "/playgame/solicitud_amistad.php" -> solicitudAmistad(p);
            case "/playgame/delete_amigo.php" -> deleteAmigo(p);
            case "/chat/info_chat.php" -> infoChat(p);
            case "/chat/recibir_mensaje.php" -> recibirMensaje(p);
            case "/playgame/info_estadisticas_usuario.php" -> infoEstadisticas(p);
            case "/playgame/info_estadisticas_usuario_vs.php" -> infoEstadisticasVs(p);
            case "/ranking_50.php" -> ranking(p);
            case "/resultados_futbol/info_matchs.php" -> infoMatchs(p);
            case "/playgame/recibir_pronostico.php" -> recibirPronostico(p);
            case "/resultados_futbol/info_quiniela.php" -> infoQuiniela(p);
            case "/playgame/recibir_pronosticos_quiniela.php" -> recibirQuiniela(p);
            case "/playgame/recibir_pregunta.php" -> recibirPregunta(p);
            case "/RecibirSugerencias.php" -> guardarTexto("sugerencia", p);
            case "/ReportarError.php" -> guardarTexto("error", p);
            default -> escudo(ruta);
        };
    }

    static Respuesta texto(String s) {
        return new Respuesta(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    // An XML document without whitespace between tags: the clients' SAX handlers keep any text they meet.
    static Respuesta documento(String xml) {
        String s = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
        return new Respuesta(200, "text/xml; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Respuesta lista(String raiz, String item, List<Map<String, String>> filas) {
        StringBuilder sb = new StringBuilder("<" + raiz + ">");
        for (Map<String, String> fila : filas)
            sb.append(elemento(item, fila));
        return documento(sb.append("</").append(raiz).append(">").toString());
    }

    static String elemento(String tag, Map<String, String> hijos) {
        StringBuilder sb = new StringBuilder("<" + tag + ">");
        hijos.forEach((k, v) -> sb.append('<').append(k).append('>').append(escapar(v)).append("</").append(k)
                .append('>'));
        return sb.append("</").append(tag).append('>').toString();
    }

    static String escapar(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    static Map<String, String> fila(String... clavesYValores) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < clavesYValores.length; i += 2)
            m.put(clavesYValores[i], clavesYValores[i + 1]);
        return m;
    }

    static String valor(Map<String, String> p, String nombre) {
        return p.getOrDefault(nombre, "").trim();
    }

    // ---- look-ups ----

    static Map<String, String> buscar(String tipo, String campo, String valor) {
        for (Map<String, String> r : tabla(tipo))
            if (r.get(campo).equals(valor))
                return r;
        return null;
    }

    static Map<String, String> cuenta(String email) {
        return buscar("cuenta", "email", email);
    }

    static String nick(String email) {
        Map<String, String> c = cuenta(email);
        return c == null ? "" : c.get("nick");
    }

    static String siguienteId(String tipo) {
        int max = 0;
        for (Map<String, String> r : tabla(tipo))
            max = Math.max(max, Integer.parseInt(r.get("id")));
        return String.valueOf(max + 1);
    }

    static boolean entre(Map<String, String> r, String a, String b) {
        return r.get("de").equals(a) && r.get("para").equals(b) || r.get("de").equals(b) && r.get("para").equals(a);
    }

    // A game is over once it is fin, ganador or declined.
    static boolean jugando(String a, String b) {
        for (Map<String, String> j : tabla("juego"))
            if (entre(j, a, b) && !List.of("fin", "ganador", "declined").contains(j.get("estado")))
                return true;
        return false;
    }

    static List<Map<String, String>> mensajes(String a, String b) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> m : tabla("chat"))
            if (entre(m, a, b))
                l.add(m);
        return l;
    }

    static String ultimoMensaje(String a, String b) {
        List<Map<String, String>> l = mensajes(a, b);
        return l.isEmpty() ? "" : l.get(l.size() - 1).get("id");
    }

    static Map<String, String> estadisticas(String email) {
        Map<String, String> e = buscar("estadisticas", "email", email);
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : ESTADISTICAS)
            m.put(k, e == null ? "0" : e.get(k));
        return m;
    }

    static void nuevaPartida(String de, String para) {
        tabla("juego").add(fila("id", siguienteId("juego"), "de", de, "para", para, "estado", "pendent", "partida", "1",
                "movimiento", "0", "turno", para, "posicionj1", "0", "posicionj2", "0"));
        for (Map<String, String> a : tabla("amistad"))
            if (a.get("email").equals(de) && a.get("amigo").equals(para))
                return;
        tabla("amistad").add(fila("id", siguienteId("amistad"), "email", de, "amigo", para));
    }

    // ---- paths ----

    static Respuesta infoInicio(Map<String, String> p) {
        Map<String, String> i = tabla("inicio").get(0);
        String estado = i.get("version").replace('.', '_').equals(valor(p, "version")) ? "1" : "0";
        return lista("inicio", "infoinicio", List.of(fila("estadoversion", estado, "mensaje", i.get("mensaje"),
                "urlactualizacion", i.get("urlactualizacion"))));
    }

    static Respuesta login(Map<String, String> p) {
        Map<String, String> c = cuenta(valor(p, "email"));
        if (c == null || !c.get("password").equals(p.getOrDefault("password", "")))
            return texto("Email o contraseña incorrectos");
        return documento(elemento("usuario", fila("name", c.get("name"), "email", c.get("email"), "nick",
                c.get("nick"))));
    }

    static Respuesta partidasUsuarios(Map<String, String> p) {
        String email = valor(p, "email2");
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> j : tabla("juego")) {
            if (!j.get("de").equals(email) && !j.get("para").equals(email))
                continue;
            Map<String, String> f = new LinkedHashMap<>(j);
            f.put("nickde", nick(j.get("de")));
            f.put("nickpara", nick(j.get("para")));
            f.put("chatid", ultimoMensaje(j.get("de"), j.get("para")));
            filas.add(f);
        }
        return lista("partidas", "juego", filas);
    }

    static Respuesta infoAmigos(Map<String, String> p) {
        String usuario = valor(p, "usuario");
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> a : tabla("amistad"))
            if (a.get("email").equals(usuario))
                filas.add(fila("id", a.get("id"), "amigo", nick(a.get("amigo")), "emailamigo", a.get("amigo"), "estado",
                        "1", "jugando", jugando(usuario, a.get("amigo")) ? "si" : "no"));
        return lista("listaamigos", "amigos", filas);
    }

    static Respuesta buscarAmigos(Map<String, String> p) {
        String email = valor(p, "email");
        if (cuenta(email) == null)
            return texto("Usuario desconocido");
        String buscado = valor(p, "usuarioemail");
        Map<String, String> otro = cuenta(buscado);
        if (otro == null)
            otro = buscar("cuenta", "nick", buscado.toLowerCase(Locale.ROOT));
        if (otro == null)
            return texto("no encontrado");
        if (jugando(email, otro.get("email")))
            return texto("ya jugando");
        if (!valor(p, "nuevapartida").equals("si"))
            return texto("ok");
        nuevaPartida(email, otro.get("email"));
        return texto("partida creada");
    }

    static Respuesta solicitudAmistad(Map<String, String> p) {
        String email = valor(p, "email");
        String oponente = valor(p, "oponente");
        if (cuenta(email) == null || cuenta(oponente) == null || email.equals(oponente))
            return texto("Usuario desconocido");
        if (jugando(email, oponente))
            return texto("ya jugando");
        nuevaPartida(email, oponente);
        return texto("ok");
    }

    static Respuesta deleteAmigo(Map<String, String> p) {
        for (Map<String, String> a : tabla("amistad"))
            if (a.get("id").equals(valor(p, "id2")) && a.get("email").equals(valor(p, "email"))) {
                tabla("amistad").remove(a);
                return texto("ok");
            }
        return texto("Amigo no encontrado");
    }

    static Respuesta infoChat(Map<String, String> p) {
        List<Map<String, String>> l = mensajes(valor(p, "usuario"), valor(p, "oponente"));
        String ultimo = l.isEmpty() ? "" : l.get(l.size() - 1).get("id");
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> m : l)
            filas.add(fila("id", m.get("id"), "de", m.get("de"), "para", m.get("para"), "mensaje", m.get("mensaje"),
                    "idultimomensaje", ultimo));
        return lista("conversacion", "amigos", filas);
    }

    static Respuesta recibirMensaje(Map<String, String> p) {
        String de = valor(p, "de"), para = valor(p, "para"), mensaje = p.getOrDefault("mensaje", "");
        if (cuenta(de) == null || cuenta(para) == null)
            return texto("Usuario desconocido");
        if (mensaje.isBlank())
            return texto("Mensaje vacío");
        tabla("chat").add(fila("id", siguienteId("chat"), "de", de, "para", para, "mensaje", mensaje));
        return texto("ok");
    }

    static Respuesta infoEstadisticas(Map<String, String> p) {
        return lista("resumen", "estadisticas", List.of(estadisticas(valor(p, "usuario"))));
    }

    static Respuesta infoEstadisticasVs(Map<String, String> p) {
        String usuario = valor(p, "usuario"), oponente = valor(p, "oponente");
        Map<String, String> vs = null;
        for (Map<String, String> r : tabla("vs"))
            if (r.get("usuario").equals(usuario) && r.get("oponente").equals(oponente))
                vs = r;
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : VS)
            m.put(k, vs == null ? "0" : vs.get(k));
        m.put("puntostotal", estadisticas(usuario).get("puntostotal"));
        return lista("resumen", "estadisticas", List.of(m));
    }

    static Respuesta ranking(Map<String, String> p) {
        String clave = valor(p, "orden").equals("puntos") ? "puntostotal" : "partidaswin";
        List<Map<String, String>> cuentas = new ArrayList<>(tabla("cuenta"));
        cuentas.sort(Comparator.comparingInt((Map<String, String> c) -> Integer.parseInt(estadisticas(c.get("email"))
                .get(clave))).reversed());
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> c : cuentas) {
            Map<String, String> e = estadisticas(c.get("email"));
            filas.add(fila("id", String.valueOf(filas.size() + 1), "nick", c.get("nick"), "email", c.get("email"),
                    "resultado", e.get("partidaswin"), "puntos", e.get("puntostotal")));
        }
        return lista("rankings", "ranking", filas);
    }

    static Respuesta infoMatchs(Map<String, String> p) {
        String email = valor(p, "email");
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> partido : tabla("partido")) {
            String local = "", visitante = "";
            int n = 0, suma1 = 0, suma2 = 0, win1 = 0, winX = 0, win2 = 0;
            for (Map<String, String> pr : tabla("pronostico")) {
                if (!pr.get("partido").equals(partido.get("id")))
                    continue;
                int g1 = Integer.parseInt(pr.get("local_goals")), g2 = Integer.parseInt(pr.get("visitor_goals"));
                n++;
                suma1 += g1;
                suma2 += g2;
                if (g1 > g2)
                    win1++;
                else if (g1 == g2)
                    winX++;
                else
                    win2++;
                if (pr.get("email").equals(email)) {
                    local = pr.get("local_goals");
                    visitante = pr.get("visitor_goals");
                }
            }
            Map<String, String> f = new LinkedHashMap<>(partido);
            f.put("pro_local_goals", local);
            f.put("pro_visitor_goals", visitante);
            f.put("pro_media_resultado", n == 0 ? "" : media(suma1, n) + "-" + media(suma2, n));
            f.put("win1", String.valueOf(win1));
            f.put("winX", String.valueOf(winX));
            f.put("win2", String.valueOf(win2));
            filas.add(f);
        }
        return lista("partidos", "partido", filas);
    }

    static String media(int suma, int n) {
        return suma % n == 0 ? String.valueOf(suma / n) : String.format(Locale.ROOT, "%.1f", (double) suma / n);
    }

    static Respuesta recibirPronostico(Map<String, String> p) {
        String email = valor(p, "email");
        Map<String, String> partido = buscar("partido", "id", valor(p, "id"));
        if (partido == null || !partido.get("id_match").equals(valor(p, "id_match")))
            return texto("Partido desconocido");
        if (cuenta(email) == null)
            return texto("Usuario desconocido");
        switch (partido.get("status")) {
            case "0": return texto("empezado");
            case "1": return texto("terminado");
            case "-1": break;
            default: return texto("Partido cancelado");
        }
        String g1 = valor(p, "local_goals"), g2 = valor(p, "visitor_goals");
        if (!g1.matches("\\d{1,2}") || !g2.matches("\\d{1,2}"))
            return texto("Pronóstico no válido");
        for (Map<String, String> pr : tabla("pronostico"))
            if (pr.get("email").equals(email) && pr.get("partido").equals(partido.get("id"))) {
                pr.put("local_goals", g1);
                pr.put("visitor_goals", g2);
                return texto("actualizado");
            }
        tabla("pronostico").add(fila("email", email, "partido", partido.get("id"), "local_goals", g1, "visitor_goals",
                g2));
        return texto("ok");
    }

    static Respuesta infoQuiniela(Map<String, String> p) {
        String email = valor(p, "email");
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> linea : tabla("quiniela")) {
            String propio = "";
            int w1 = 0, wx = 0, w2 = 0;
            for (Map<String, String> a : tabla("apuesta")) {
                if (!a.get("quiniela").equals(linea.get("id")))
                    continue;
                switch (a.get("resultado")) {
                    case "1" -> w1++;
                    case "x" -> wx++;
                    default -> w2++;
                }
                if (a.get("email").equals(email))
                    propio = a.get("resultado");
            }
            Map<String, String> f = new LinkedHashMap<>(linea);
            f.put("result_player", propio);
            f.put("win1", String.valueOf(w1));
            f.put("winx", String.valueOf(wx));
            f.put("win2", String.valueOf(w2));
            filas.add(f);
        }
        return lista("quinielas", "lines", filas);
    }

    static Respuesta recibirQuiniela(Map<String, String> p) {
        String email = valor(p, "email");
        if (cuenta(email) == null)
            return texto("Usuario desconocido");
        for (int n = 1; n <= 15; n++) {
            Map<String, String> linea = buscar("quiniela", "id", valor(p, "partidoId" + n));
            String resultado = valor(p, "user" + n).toLowerCase(Locale.ROOT);
            if (linea == null || !List.of("1", "x", "2").contains(resultado))
                continue;
            tabla("apuesta").removeIf(a -> a.get("email").equals(email) && a.get("quiniela").equals(linea.get("id")));
            tabla("apuesta").add(fila("email", email, "quiniela", linea.get("id"), "resultado", resultado));
        }
        return texto("ok");
    }

    static Respuesta recibirPregunta(Map<String, String> p) {
        for (String k : List.of("email", "pregunta", "respuesta1", "respuesta2", "respuesta3", "respuesta4",
                "categoria"))
            if (valor(p, k).isEmpty())
                return texto("Falta " + k);
        if (!List.of("1", "2", "3", "4").contains(valor(p, "respuestacorrecta")))
            return texto("Falta respuestacorrecta");
        tabla("pregunta").add(new LinkedHashMap<>(p));
        return texto("ok");
    }

    static Respuesta guardarTexto(String tipo, Map<String, String> p) {
        if (valor(p, "cadena").isEmpty())
            return texto("Falta cadena");
        tabla(tipo).add(new LinkedHashMap<>(p));
        return texto("ok");
    }

    // A small solid PNG for a shield path that the match data names, its colour taken from the file name.
    static Respuesta escudo(String ruta) throws IOException {
        for (Map<String, String> partido : tabla("partido"))
            for (String url : List.of(partido.get("local_shield"), partido.get("visitor_shield")))
                if (!url.isEmpty() && URI.create(url).getPath().equals(ruta)) {
                    int rgb = Color.HSBtoRGB((ruta.hashCode() & 0xffff) / 65536f, 0.7f, 0.85f);
                    BufferedImage imagen = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                    for (int y = 0; y < 32; y++)
                        for (int x = 0; x < 32; x++)
                            imagen.setRGB(x, y, rgb);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(imagen, "png", out);
                    return new Respuesta(200, "image/png", out.toByteArray());
                }
        return new Respuesta(404, "text/plain; charset=UTF-8", "No encontrado".getBytes(StandardCharsets.UTF_8));
    }
}
