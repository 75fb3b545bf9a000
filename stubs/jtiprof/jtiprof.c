/*
 * Stand-in for the jtiprof profiling agent, which can't be had here: a small JVMTI agent,
 * loaded into the debugged JVM with -Xrunjtiprof. It serves renneren.Profiler on 127.0.0.1
 * port 2500, one line at a time:
 *   volcar_classes -> CLASS_DUMP_START, CLASS_DUMP <class> <instances> <bytes> for each class
 *                     with live instances (counted from the heap now), CLASS_DUMP_END
 *   gc             -> JVMPI_EVENT_GC_START, a real garbage collection, JVMPI_EVENT_GC_FINISH
 *   close          -> closes the connection and waits for the next one
 */
#include <jvmti.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define PUERTO 2500

static int servidor = -1;

typedef struct {
    jlong instancias;
    jlong bytes;
} Cuenta;

static void escribir(int s, const char *formato, ...) {
    char linea[1024];
    va_list args;
    va_start(args, formato);
    int n = vsnprintf(linea, sizeof linea, formato, args);
    va_end(args);
    if (n > (int) sizeof linea - 1)
        n = sizeof linea - 1;
    send(s, linea, n, MSG_NOSIGNAL);
}

/* The tag of each loaded class is its index + 1 in the array of counts. */
static jint JNICALL contar(jlong class_tag, jlong size, jlong *tag_ptr, jint length, void *datos) {
    if (class_tag > 0) {
        Cuenta *cuentas = (Cuenta *) datos;
        cuentas[class_tag - 1].instancias++;
        cuentas[class_tag - 1].bytes += size;
    }
    return JVMTI_VISIT_OBJECTS;
}

static void volcar(jvmtiEnv *jvmti, JNIEnv *jni, int s) {
    jint n;
    jclass *clases;
    jvmtiHeapCallbacks callbacks;

    (*jni)->PushLocalFrame(jni, 16);
    if ((*jvmti)->GetLoadedClasses(jvmti, &n, &clases) != JVMTI_ERROR_NONE) {
        (*jni)->PopLocalFrame(jni, NULL);
        return;
    }
    Cuenta *cuentas = calloc(n, sizeof(Cuenta));
    for (jint i = 0; i < n; i++)
        (*jvmti)->SetTag(jvmti, clases[i], i + 1);
    memset(&callbacks, 0, sizeof callbacks);
    callbacks.heap_iteration_callback = contar;
    (*jvmti)->IterateThroughHeap(jvmti, 0, NULL, &callbacks, cuentas);

    escribir(s, "CLASS_DUMP_START\n");
    for (jint i = 0; i < n; i++) {
        if (cuentas[i].instancias > 0) {
            char *firma;
            if ((*jvmti)->GetClassSignature(jvmti, clases[i], &firma, NULL) == JVMTI_ERROR_NONE) {
                /* "Ljava/lang/String;" -> "java.lang.String"; arrays keep their signature form */
                char *nombre = firma;
                if (nombre[0] == 'L') {
                    nombre++;
                    nombre[strlen(nombre) - 1] = '\0';
                }
                for (char *c = nombre; *c; c++)
                    if (*c == '/')
                        *c = '.';
                escribir(s, "CLASS_DUMP %s %lld %lld\n", nombre,
                         (long long) cuentas[i].instancias, (long long) cuentas[i].bytes);
                (*jvmti)->Deallocate(jvmti, (unsigned char *) firma);
            }
        }
        (*jvmti)->SetTag(jvmti, clases[i], 0);
    }
    escribir(s, "CLASS_DUMP_END\n");
    free(cuentas);
    (*jvmti)->Deallocate(jvmti, (unsigned char *) clases);
    (*jni)->PopLocalFrame(jni, NULL);
}

static void JNICALL servir(jvmtiEnv *jvmti, JNIEnv *jni, void *arg) {
    for (;;) {
        int s = accept(servidor, NULL, NULL);
        if (s < 0)
            continue;
        FILE *entrada = fdopen(s, "r");
        char linea[256];
        while (fgets(linea, sizeof linea, entrada) != NULL) {
            linea[strcspn(linea, "\r\n")] = '\0';
            if (strcmp(linea, "volcar_classes") == 0) {
                volcar(jvmti, jni, s);
            } else if (strcmp(linea, "gc") == 0) {
                escribir(s, "JVMPI_EVENT_GC_START\n");
                (*jvmti)->ForceGarbageCollection(jvmti);
                escribir(s, "JVMPI_EVENT_GC_FINISH\n");
            } else if (strcmp(linea, "close") == 0) {
                break;
            }
        }
        fclose(entrada);
    }
}

/* Once the VM is up, a daemon agent thread serves the connections. */
static void JNICALL vmInit(jvmtiEnv *jvmti, JNIEnv *jni, jthread hilo) {
    jclass claseThread = (*jni)->FindClass(jni, "java/lang/Thread");
    jmethodID constructor = (*jni)->GetMethodID(jni, claseThread, "<init>", "(Ljava/lang/String;)V");
    jthread agente = (*jni)->NewObject(jni, claseThread, constructor, (*jni)->NewStringUTF(jni, "jtiprof"));
    (*jvmti)->RunAgentThread(jvmti, agente, servir, NULL, JVMTI_THREAD_NORM_PRIORITY);
}

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
    jvmtiEnv *jvmti;
    jvmtiCapabilities capacidades;
    jvmtiEventCallbacks callbacks;
    struct sockaddr_in direccion;
    int si = 1;

    if ((*vm)->GetEnv(vm, (void **) &jvmti, JVMTI_VERSION_1_2) != JNI_OK)
        return JNI_ERR;
    memset(&capacidades, 0, sizeof capacidades);
    capacidades.can_tag_objects = 1;
    (*jvmti)->AddCapabilities(jvmti, &capacidades);

    /* Listening from the start: the Profiler connects while the program is still starting. */
    servidor = socket(AF_INET, SOCK_STREAM, 0);
    setsockopt(servidor, SOL_SOCKET, SO_REUSEADDR, &si, sizeof si);
    memset(&direccion, 0, sizeof direccion);
    direccion.sin_family = AF_INET;
    direccion.sin_port = htons(PUERTO);
    direccion.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (bind(servidor, (struct sockaddr *) &direccion, sizeof direccion) != 0 || listen(servidor, 4) != 0) {
        perror("jtiprof: puerto 2500");
        return JNI_OK;
    }

    memset(&callbacks, 0, sizeof callbacks);
    callbacks.VMInit = vmInit;
    (*jvmti)->SetEventCallbacks(jvmti, &callbacks, sizeof callbacks);
    (*jvmti)->SetEventNotificationMode(jvmti, JVMTI_ENABLE, JVMTI_EVENT_VM_INIT, NULL);
    return JNI_OK;
}
